/*
 * Client renderer that draws a copper cup anemometer, with its cups spun and vane turned from the
 * block entity's animation state and its mast oriented by the block's facing. It also prints the
 * rounded wind speed on the model. Materials and texture locations are cached in static maps
 * shared by all instances. Each frame resets and re-offsets the model parts, draws the text, then
 * draws the model.
 */
package net.fendemex.windmeter.block.entity.renderer;

import com.google.common.collect.Maps;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.Map;

import net.fendemex.windmeter.WindMeter;
import net.fendemex.windmeter.block.custom.WindDisplayBlock;
import net.fendemex.windmeter.block.entity.CopperCupAnemometerBlockEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.resources.model.Material;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class CopperCupAnemometerBlockEntityRenderer<T extends BlockEntity> implements BlockEntityRenderer<T> {
    private final BlockEntityRendererProvider.Context context;
    /**
     * Caches keyed by path; getTexture maps every key to the copper cup anemometer texture
     * whatever path is passed.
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
        return resLocMap.computeIfAbsent(path, k -> WindMeter.getPath("textures/block/copper_cup_anemometer.png"));
    }


    public static void renderModel(Material material, Model model, PoseStack poseStack, MultiBufferSource buffer, int combinedLightIn, int combinedOverlayIn) {
        // Colour 0xFFFFFFFF is opaque white, so the texture is drawn untinted.
        model.renderToBuffer(poseStack, buffer.getBuffer(model.renderType(material.texture())), combinedLightIn, combinedOverlayIn, 0xFFFFFFFF);
    }

    protected final CopperCupAnemometerModel model = new CopperCupAnemometerModel<>(Minecraft.getInstance().getEntityModels().bakeLayer(CopperCupAnemometerModel.LAYER_LOCATION));

    public CopperCupAnemometerBlockEntityRenderer(BlockEntityRendererProvider.Context context) {
        this.context = context;
    }

    
    public void render(T blockEntity, float partialTicks, PoseStack poseStack, MultiBufferSource multiBufferSource, int combinedLightIn, int combinedOverlayIn) {
        // Poses are reset every frame because the offsets below are added with +=; without the
        // reset they would pile up frame after frame.
        model.mast.getAllParts().forEach(ModelPart::resetPose);
        model.vane.getAllParts().forEach(ModelPart::resetPose);

        ModelPart mp = model.mast;
        // Shifts the part 8 units on X and Z, flips it 180 degrees on X and Y, and moves it by -24
        // on Y; the vane gets the same treatment.
        mp.x += 8;
        mp.z += 8;
        mp.xRot += (float) Math.toRadians(180);
        mp.yRot += (float) Math.toRadians(180);
        mp.y += -24f;


        mp = model.vane;
        mp.x += 8;
        mp.z += 8;
        mp.xRot += (float) Math.toRadians(180);
        mp.yRot += (float) Math.toRadians(180);

        mp.y += -24f;

        if (blockEntity instanceof CopperCupAnemometerBlockEntity copperCupAnemometerBlockEntity) {
            // Interpolating with partialTicks keeps the cups turning smoothly between ticks.
            float lerpAngle = Mth.lerp(partialTicks, copperCupAnemometerBlockEntity.prevSmoothAngle, copperCupAnemometerBlockEntity.smoothAngle);
            model.anemometer.yRot = -(float) Math.toRadians(lerpAngle);
            // Angles are negated, and the vane is offset by 90 degrees from the entity's
            // vaneAngle.
            model.vane.yRot = -(float) Math.toRadians(copperCupAnemometerBlockEntity.vaneAngle - 90f);

            int DisplayRotation = 0;
            BlockState state = copperCupAnemometerBlockEntity.getBlockState();
            Direction direction = state.getValue(WindDisplayBlock.FACING);

            // Facing picks the display yaw: north 90, east 0, west 180, and south or any other
            // value 270; mast and text both turn by this plus 90.
            switch (direction) {
                case NORTH:
                    DisplayRotation = 90;
                    break;
                case EAST:
                    DisplayRotation = 0;
                    break;
                case WEST:
                    DisplayRotation = 180;
                    break;
                default:
                    DisplayRotation = 270;
                    break;
            }

            model.mast.yRot += (float) Math.toRadians(DisplayRotation + 90D);


            double WindSpeed = copperCupAnemometerBlockEntity.WindSpeedToOutput;
            int ws_color = copperCupAnemometerBlockEntity.text_color_ws;


            // Rounds half up and caps at three digits: 12.5 shows 13, 12.4 shows 12, and 1500
            // shows 999.
            int WindSpeedr = (int) (WindSpeed + 0.5);
            if (WindSpeedr >= 999) {
                WindSpeedr = 999;
            }

            Font ws = context.getFont();
            // Text width times the 0.013 scale gives its width in block units, subtracted below so
            // the number's right edge stays in place.
            Double TextShiftWs = ws.width("" + WindSpeedr) * 0.013;

            poseStack.pushPose();
            poseStack.translate(0.5f, 0.5f, 0.5f);
            poseStack.mulPose(Axis.YP.rotationDegrees(DisplayRotation + 90));
            poseStack.translate(0.13 - TextShiftWs, -0.3f, 0.097f);
            // Negative Y scale turns font space, where Y grows downward, right side up.
            poseStack.scale(0.013f, -0.013f, 0.013f);
            ws.drawInBatch("" + WindSpeedr, 0f, 0f, ws_color, false, poseStack.last().pose(), multiBufferSource, Font.DisplayMode.NORMAL, 0, 255);
            poseStack.popPose();
        }
        // The model is drawn for any block entity type, but only anemometer entities get angles
        // and text.
        renderModel(CopperCupAnemometerBlockEntityRenderer.getMaterial("copper_cup_anemometer"), model, poseStack, multiBufferSource, combinedLightIn, combinedOverlayIn);


    }
}
