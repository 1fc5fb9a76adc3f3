package net.fendemex.windmeter.block.entity.renderer;

import com.google.common.collect.Maps;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Map;

import net.fendemex.windmeter.WindMeter;
import net.fendemex.windmeter.block.entity.SmallCarbonWindTurbineBlockEntity;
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
 * Draws the small carbon wind turbine: rotor spin and nacelle bearing. It takes no damage, so it
 * has no tilt and always keeps its rotor.
 */
public class SmallCarbonWindTurbineBlockEntityRenderer<T extends BlockEntity> implements BlockEntityRenderer<T> {
    private static Map<String, ResourceLocation> resLocMap = Maps.newHashMap();
    private static Map<String, Material> materialMap = Maps.newHashMap();

    public static Material getMaterial(String path) {
        return materialMap.computeIfAbsent(path, m -> createMaterial(path));
    }

    public static Material createMaterial(String path) {
        return new Material(TextureAtlas.LOCATION_BLOCKS, getTexture(path));
    }

    public static ResourceLocation getTexture(String path) {
        return resLocMap.computeIfAbsent(path, k -> WindMeter.getPath("textures/block/small_carbon_wind_turbine.png"));
    }

    public static void renderModel(Material material, Model model, PoseStack poseStack, MultiBufferSource buffer, int combinedLightIn, int combinedOverlayIn) {
        model.renderToBuffer(poseStack, buffer.getBuffer(model.renderType(material.texture())), combinedLightIn, combinedOverlayIn, 0xFFFFFFFF);
    }

    protected final SmallCarbonWindTurbineModel model = new SmallCarbonWindTurbineModel<>(Minecraft.getInstance().getEntityModels().bakeLayer(SmallCarbonWindTurbineModel.LAYER_LOCATION));

    public SmallCarbonWindTurbineBlockEntityRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(T blockEntity, float partialTicks, PoseStack poseStack, MultiBufferSource multiBufferSource, int combinedLightIn, int combinedOverlayIn) {
        // The model is shared and the offsets below are added, so the pose is reset first.
        model.mast.getAllParts().forEach(ModelPart::resetPose);

        // Half a block in X and Z centres the mast; the 180° turns with the -24 Y shift stand the
        // upside-down entity model upright in the block.
        ModelPart mp = model.mast;
        mp.x += 8;
        mp.z += 8;
        mp.xRot += (float) Math.toRadians(180);
        mp.yRot += (float) Math.toRadians(180);
        mp.y += -24f;

        if (blockEntity instanceof SmallCarbonWindTurbineBlockEntity smallCarbonWindTurbineBlockEntity) {
            // The rotor angle is interpolated with partialTicks so spin looks smooth between
            // ticks.
            float lerpAngle = Mth.lerp(partialTicks, smallCarbonWindTurbineBlockEntity.prevSmoothAngle, smallCarbonWindTurbineBlockEntity.smoothAngle);
            model.rotor1.zRot = (float) Math.toRadians(lerpAngle);

            // Under the turned mast a y turn of a bearing in degrees points the nacelle's back,
            // and the tail with it, that way.
            model.nacelle.yRot = (float) Math.toRadians(smallCarbonWindTurbineBlockEntity.nacelleAngle);
        }
        renderModel(getMaterial("small_carbon_wind_turbine"), model, poseStack, multiBufferSource, combinedLightIn, combinedOverlayIn);
    }
}
