/*
 * Draws the iron wind chime model for a block entity and poses its parts from the swing angles
 * held by an IronWindChimeBlockEntity. render resets the shared model and shifts it to the block
 * centre. It then copies each stored angle, given in degrees, into the matching part's rotation in
 * radians. Finally it hands the model to renderModel with a block-atlas material taken from static
 * caches that every instance shares.
 */
package net.fendemex.windmeter.block.entity.renderer;

import com.google.common.collect.Maps;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Map;

import net.fendemex.windmeter.WindMeter;
import net.fendemex.windmeter.block.entity.IronWindChimeBlockEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.resources.model.Material;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;

public class IronWindChimeBlockEntityRenderer<T extends BlockEntity> implements BlockEntityRenderer<T> {

    private static Map<String, ResourceLocation> resLocMap = Maps.newHashMap();
    private static Map<String, Material> materialMap = Maps.newHashMap();
    public static String texture_location = "textures/block/iron_wind_chime.png";
    /**
     * Baked once per renderer instance; render rewrites this one model's pose every frame, so
     * values left from the previous frame stay unless they are reset.
     */
    protected final IronWindChimeModel model = new IronWindChimeModel(
            Minecraft.getInstance().getEntityModels().bakeLayer(IronWindChimeModel.LAYER_LOCATION)
    );

    /**
     * On the first use of a key, getMaterial builds the material through createMaterial and
     * getTexture; later calls return the cached material.
     */
    public static Material getMaterial(String path)
    {
        return materialMap.computeIfAbsent(path, m -> createMaterial(path));
    }
    public static Material createMaterial(String path)
    {
        return new Material(TextureAtlas.LOCATION_BLOCKS, getTexture(path));

    }
    public static ResourceLocation getTexture(String path)
    {
        // The key only selects a cache slot: the value is always built from texture_location, so
        // every path yields the same texture location.
        return resLocMap.computeIfAbsent(path, (k) -> {
            return WindMeter.getPath(texture_location);
        });
    }
    public int getViewDistance()
    {
        // The render distance option is counted in chunks, and multiplying by 16 gives blocks,
        // e.g. 12 chunks gives 192 blocks.
        return Minecraft.getInstance().options.renderDistance().get() * 16;
    }
    public static void renderModel(Material material, Model model, PoseStack poseStack, MultiBufferSource buffer, int combinedLightIn, int combinedOverlayIn)
    {
        // Color -1 sets every bit of the packed ARGB argument, which is opaque white, so the
        // texture is drawn untinted.
        model.renderToBuffer(poseStack, buffer.getBuffer(model.renderType(material.texture())), combinedLightIn, combinedOverlayIn, -1);
    }


    public IronWindChimeBlockEntityRenderer(BlockEntityRendererProvider.Context context) {

    }


    @Override
    public void render(T blockEntity, float partialTicks, PoseStack poseStack, MultiBufferSource multiBufferSource, int combinedLightIn, int combinedOverlayIn) {
        // The reset must come first because the model is shared: without it the += offsets below
        // would grow every frame (8, 16, 24 ...), and the rotations would keep old values whenever
        // the entity is not a chime.
        model.attach.getAllParts().forEach(ModelPart::resetPose);
        ModelPart mp = model.attach;
        // Part positions are in sixteenths of a block, so 8 moves the attach part to the block's
        // centre on each axis.
        mp.x += 8F;
        mp.z += 8F;
        mp.y += 8F;

        // Any other block entity skips this posing and is drawn in the reset pose.
        if (blockEntity instanceof IronWindChimeBlockEntity ironWindChimeBlockEntity) {

            model.pendulum_end.yRot = (float) Math.toRadians(ironWindChimeBlockEntity.pendulumBottomAngley);
            model.pendulum.xRot = (float) Math.toRadians(ironWindChimeBlockEntity.pendulumAnglex);

            model.pipe1.xRot = (float) Math.toRadians(ironWindChimeBlockEntity.pipeAngle1x);
            model.pipe2.xRot = (float) Math.toRadians(ironWindChimeBlockEntity.pipeAngle2x);
            model.pipe3.xRot = (float) Math.toRadians(ironWindChimeBlockEntity.pipeAngle3x);
            model.pipe4.xRot = (float) Math.toRadians(ironWindChimeBlockEntity.pipeAngle4x);
            model.pipe5.xRot = (float) Math.toRadians(ironWindChimeBlockEntity.pipeAngle5x);
            model.pipe6.xRot = (float) Math.toRadians(ironWindChimeBlockEntity.pipeAngle6x);
            model.pipe7.xRot = (float) Math.toRadians(ironWindChimeBlockEntity.pipeAngle7x);
            model.pipe8.xRot = (float) Math.toRadians(ironWindChimeBlockEntity.pipeAngle8x);
            // The top's z rotation is offset by 180 degrees, so a stored topAnglex of 180 gives 0
            // radians; its x rotation below takes topAnglez.
            model.top.zRot = (float) Math.toRadians(ironWindChimeBlockEntity.topAnglex - 180);

            model.pendulum.zRot = (float) Math.toRadians(ironWindChimeBlockEntity.pendulumAnglez);

            model.pipe1.zRot = (float) Math.toRadians(ironWindChimeBlockEntity.pipeAngle1z);
            model.pipe2.zRot = (float) Math.toRadians(ironWindChimeBlockEntity.pipeAngle2z);
            model.pipe3.zRot = (float) Math.toRadians(ironWindChimeBlockEntity.pipeAngle3z);
            model.pipe4.zRot = (float) Math.toRadians(ironWindChimeBlockEntity.pipeAngle4z);
            model.pipe5.zRot = (float) Math.toRadians(ironWindChimeBlockEntity.pipeAngle5z);
            model.pipe6.zRot = (float) Math.toRadians(ironWindChimeBlockEntity.pipeAngle6z);
            model.pipe7.zRot = (float) Math.toRadians(ironWindChimeBlockEntity.pipeAngle7z);
            model.pipe8.zRot = (float) Math.toRadians(ironWindChimeBlockEntity.pipeAngle8z);

            model.top.xRot = (float) Math.toRadians(ironWindChimeBlockEntity.topAnglez);
        }

        renderModel(getMaterial("iron_wind_chime"), model, poseStack, multiBufferSource, combinedLightIn, combinedOverlayIn);
    }
}
