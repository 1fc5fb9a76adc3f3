package net.fendemex.windmeter.block.entity.renderer;

import com.google.common.collect.Maps;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Map;

import net.fendemex.windmeter.WindMeter;
import net.fendemex.windmeter.block.entity.ProbeBlockEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.resources.model.Material;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Draws the tornado probe model with its cups spun and its vane turned to the block entity's
 * angles.
 */
public class ProbeBlockEntityRenderer<T extends BlockEntity> implements BlockEntityRenderer<T> {
    private final BlockEntityRendererProvider.Context context;
    /**
     * These caches are static and shared by all instances. getTexture returns the same texture for
     * every path, so the key only separates cache entries.
     */
    private static Map<String, ResourceLocation> resLocMap = Maps.newHashMap();
    private static Map<String, Material> materialMap = Maps.newHashMap();


    public static Material getMaterial(String path) {
        return materialMap.computeIfAbsent(path, m -> createMaterial(path));
    }

    public static Material createMaterial(String path) {
        return new Material(TextureAtlas.LOCATION_BLOCKS, getTexture(path));
    }

    public static ResourceLocation getTexture(String path) {
        return resLocMap.computeIfAbsent(path, k -> WindMeter.getPath("textures/block/probe.png"));
    }


    public static void renderModel(Material material, Model model, PoseStack poseStack, MultiBufferSource buffer, int combinedLightIn, int combinedOverlayIn) {
        model.renderToBuffer(poseStack, buffer.getBuffer(model.renderType(material.texture())), combinedLightIn, combinedOverlayIn, 0xFFFFFFFF);
    }

    protected final ProbeModel model = new ProbeModel<>(Minecraft.getInstance().getEntityModels().bakeLayer(ProbeModel.LAYER_LOCATION));

    public ProbeBlockEntityRenderer(BlockEntityRendererProvider.Context context) {
        this.context = context;
    }


    public void render(T blockEntity, float partialTicks, PoseStack poseStack, MultiBufferSource multiBufferSource, int combinedLightIn, int combinedOverlayIn) {
        // The code below adds to positions and rotations with +=. Without this reset the offsets
        // would pile up every frame.
        model.mast.getAllParts().forEach(ModelPart::resetPose);

        ModelPart mp = model.mast;
        // Half a block in X and Z and a half turn on X and Y; with the -24 Y shift the
        // upside-down entity model stands upright in the block. Rotor and vane hang from the mast.
        mp.x += 8;
        mp.z += 8;
        mp.xRot += (float) Math.toRadians(180);
        mp.yRot += (float) Math.toRadians(180);
        mp.y += -24f;

        if (blockEntity instanceof ProbeBlockEntity probeBlockEntity) {
            // The rotor angle is interpolated with partialTicks so spin looks smooth between
            // ticks.
            float lerpAngle = Mth.lerp(partialTicks, probeBlockEntity.prevSmoothAngle, probeBlockEntity.smoothAngle);
            model.rotor.yRot = -(float) Math.toRadians(lerpAngle);
            // The vane's pointer lies along the model's -z; under the flipped mast this yaw points
            // it at the bearing the wind comes from (0 north, 90 east).
            model.vane.yRot = (float) Math.toRadians(probeBlockEntity.vaneAngle);
        }
        // The model is drawn for any block entity type. Only the angles need ProbeBlockEntity.
        renderModel(getMaterial("probe"), model, poseStack, multiBufferSource, combinedLightIn, combinedOverlayIn);
    }
}
