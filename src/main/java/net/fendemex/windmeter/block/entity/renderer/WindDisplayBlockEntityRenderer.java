/*
 * Draws the wind display block on the client. Each frame it resets and places the three parts of a
 * baked model, turns them to match the block's facing and swings the arrow to the vane angle. It
 * then draws six text readouts from the block entity on the face: maximum, speed, direction,
 * channel, units and world name. One DisplayRotation value, picked from the facing, drives both
 * the model turn and, for every label, the pose-stack rotation and a per-facing translate. Each
 * label sits inside its own push/pop pair so its transforms don't carry into the next label.
 */
package net.fendemex.windmeter.block.entity.renderer;

import com.google.common.collect.Maps;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.Map;

import net.fendemex.windmeter.WindMeter;
import net.fendemex.windmeter.block.custom.WindDisplayBlock;
import net.fendemex.windmeter.block.entity.WindDisplayBlockEntity;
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
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class WindDisplayBlockEntityRenderer<T extends BlockEntity> implements BlockEntityRenderer<T> {

    private final BlockEntityRendererProvider.Context context;
    /**
     * Static caches shared by every renderer instance. Entries are added on first lookup and never
     * removed.
     */
    private static Map<String, ResourceLocation> resLocMap = Maps.newHashMap();
    private static Map<String, Material> materialMap = Maps.newHashMap();

    /**
     * Builds a Material once per path through createMaterial, then returns the cached one.
     */
    public static Material getMaterial(String path) {
        return materialMap.computeIfAbsent(path, m -> createMaterial(path));
    }

    public static Material createMaterial(String path) {
        return new Material(TextureAtlas.LOCATION_BLOCKS, getTexture(path));
    }

    /**
     * The lambda ignores the key, so every path resolves to the same wind_display texture and the
     * path only serves as the cache key.
     */
    public static ResourceLocation getTexture(String path) {
        return resLocMap.computeIfAbsent(path, k -> WindMeter.getPath("textures/block/wind_display.png"));
    }

    /**
     * The model picks its render type from the material's texture location. The 0xFFFFFFFF tint is
     * opaque white, so texture colours pass through unchanged.
     */
    public static void renderModel(Material material, Model model, PoseStack poseStack, MultiBufferSource buffer, int combinedLightIn, int combinedOverlayIn) {
        model.renderToBuffer(poseStack, buffer.getBuffer( model.renderType(material.texture()) ), combinedLightIn, combinedOverlayIn, 0xFFFFFFFF);
    }


    protected final WindDisplayModel model;

    public WindDisplayBlockEntityRenderer(BlockEntityRendererProvider.Context ctx) {
        this.context = ctx;
        // The layer is baked once per renderer instance, not once per frame.
        this.model = new WindDisplayModel(Minecraft.getInstance().getEntityModels().bakeLayer(WindDisplayModel.LAYER_WIND_DISPLAY));
    }

    @Override
    public void render(T pBlockEntity, float partialTicks, PoseStack pPoseStack, MultiBufferSource pBufferSource, int pCombinedLightIn, int pCombinedOverlayIn) {
        // The placement steps below use +=, so without this reset the offsets and rotations would
        // add up again every frame.
        this.model.base.getAllParts().forEach(ModelPart::resetPose);
        this.model.arrow_base.getAllParts().forEach(ModelPart::resetPose);
        this.model.arrow.getAllParts().forEach(ModelPart::resetPose);

        ModelPart mp = this.model.base;
        // Model units are sixteenths of a block, so +8 on x and z moves the base to the block's
        // centre. Together with the 180° x flip, this places the part in block space.
        mp.x += 8;
        mp.z += 8;
        mp.xRot += (float) Math.toRadians(180);
        mp.yRot += (float) Math.toRadians(270);
        mp.y += -9;

        mp = this.model.arrow_base;
        mp.x += 8;
        mp.z += 8;
        mp.xRot += (float) Math.toRadians(180);
        mp.yRot += (float) Math.toRadians(270);
        mp.y += -9;

        // The arrow gets only the flip and a 180° yaw, with no offset. Its spin comes from zRot
        // further down.
        mp = this.model.arrow;
        mp.x += 0;
        mp.z += 0;
        mp.xRot += (float) Math.toRadians(180);
        mp.yRot += (float) Math.toRadians(180);
        mp.y += 0;

        // If the entity is not a WindDisplayBlockEntity, this stays 0 but nothing is drawn at all.
        int DisplayRotation = 0;

        if (pBlockEntity instanceof WindDisplayBlockEntity windDisplayBlockEntity) {

            BlockState state = pBlockEntity.getBlockState();

            Direction direction = state.getValue(WindDisplayBlock.FACING);
            // NORTH gives 90, EAST gives 0 and WEST gives 180. SOUTH, and any other facing value,
            // falls to 270.
            switch (direction) {
                case NORTH -> DisplayRotation = 90;
                case EAST -> DisplayRotation = 0;
                case WEST -> DisplayRotation = 180;
                default -> DisplayRotation = 270;
            }
            this.model.base.yRot += (float) Math.toRadians(DisplayRotation);
            this.model.arrow_base.yRot += (float) Math.toRadians(DisplayRotation);


            // Worked example: a vane angle of 180 gives zRot 0. A vane angle of 90 gives -(90-180)
            // = +90° in radians.
            this.model.arrow.zRot = -(float) Math.toRadians(windDisplayBlockEntity.vaneAngleToOutput - 180f);

            renderModel(WindDisplayBlockEntityRenderer.getMaterial("wind_display"), this.model, pPoseStack, pBufferSource, pCombinedLightIn, pCombinedOverlayIn);

            String units = windDisplayBlockEntity.units;
            double WindMax = windDisplayBlockEntity.WindMaxToOutput;
            double WindSpeed = windDisplayBlockEntity.WindSpeedToOutput;
            float WindDirection = windDisplayBlockEntity.vaneAngleToOutput;
            String world_name = windDisplayBlockEntity.world_name;
            int Channel = windDisplayBlockEntity.channel;

            // Adding 0.5 before the int cast rounds halves up for non-negative values, e.g. 4.5
            // becomes 5. For negative values the cast truncates toward zero, e.g. -2.7 becomes
            // -2.2 and then -2.
            int WindSpeedr = (int) (WindSpeed + 0.5);
            int WindMaxr = (int) (WindMax + 0.5);
            int WindDirectionr = (int)(WindDirection + 0.5);

            Font wmx = this.context.getFont();
            Font ws = this.context.getFont();
            Font ch = this.context.getFont();
            Font dir = this.context.getFont();
            Font wname = this.context.getFont();

            // The factor 0.015 matches the scale used when drawing, so each shift is the label's
            // drawn width in block units. Subtracting it from the anchor makes the number end at
            // that point, i.e. right-aligned. A string 12 font pixels wide shifts by 0.18.
            Double TextShiftWmx = wmx.width(""+WindMaxr)*0.015;
            Double TextShiftWs = ws.width(""+WindSpeedr)*0.015;
            Double TextShiftWd = ws.width(""+WindDirectionr)*0.015;
            // The channel uses 0.01 because it is drawn at scale 0.010.
            Double TextShiftCh = ch.width(""+Channel)*0.01;


            // The scale shrinks as the name grows: an empty name gives 1/50 = 0.02, and a 50-pixel
            // name gives 1/200 = 0.005. TextShiftWN is the drawn width, 50/200 = 0.25 in that
            // case, and it stays below 1/3 however long the name is.
            float TextscaleWN = (1f / (50.0F + (wname.width(world_name) * 3F)));
            float TextShiftWN = TextscaleWN * wname.width(world_name);


            pPoseStack.pushPose();

            // The rotation turns about the block's corner, not its centre. That is why the four
            // translate cases differ by a whole block on x or z: each brings the text back onto
            // the same face.
            pPoseStack.mulPose(Axis.YP.rotationDegrees(DisplayRotation + 90));

            switch (DisplayRotation) {
                case 90 ->
                        pPoseStack.translate( -0.03f - TextShiftWmx, 0.96f, -0.93f);
                case 180 ->
                        pPoseStack.translate( 0.97f - TextShiftWmx,  0.96f, -0.93f);
                case 270 ->
                        pPoseStack.translate( 0.97f - TextShiftWmx,  0.96f,  0.07f);
                default->
                        pPoseStack.translate( -0.03f - TextShiftWmx, 0.96f,  0.07f);
            }

            // The negative y scale flips the font's downward y axis so the text reads upright.
            pPoseStack.scale(0.015F, -0.015F, 0.015F);

            // The text is drawn without a shadow, in the tomato-red colour 0xff6347 used by the
            // numeric labels.
            wmx.drawInBatch(WindMaxr + "", 0, 0, 0xff6347, false, pPoseStack.last().pose(), pBufferSource, Font.DisplayMode.NORMAL, 0,255);

            pPoseStack.popPose();

            pPoseStack.pushPose();

            pPoseStack.mulPose(Axis.YP.rotationDegrees(DisplayRotation + 90));

            switch (DisplayRotation) {
                case 90 ->
                        pPoseStack.translate( -0.59f - TextShiftWs, 0.96f, -0.93f);
                case 180 ->
                        pPoseStack.translate( 0.41f - TextShiftWs,  0.96f, -0.93f);
                case 270 ->
                        pPoseStack.translate( 0.41f - TextShiftWs,  0.96f,  0.07f);
                default->
                        pPoseStack.translate( -0.59f - TextShiftWs, 0.96f,  0.07f);
            }

            pPoseStack.scale(0.015F, -0.015F, 0.015F);

            // The speed label uses the same alignment as the maximum, with its anchor 0.56 further
            // along x.
            ws.drawInBatch(WindSpeedr + "", 0, 0, 0xff6347, false, pPoseStack.last().pose(), pBufferSource, Font.DisplayMode.NORMAL, 0,255);

            pPoseStack.popPose();

            pPoseStack.pushPose();

            pPoseStack.mulPose(Axis.YP.rotationDegrees(DisplayRotation + 90));

            switch (DisplayRotation) {
                case 90 ->
                        pPoseStack.translate( -0.357f - TextShiftWd, 0.578f, -0.93f);
                case 180 ->
                        pPoseStack.translate( 0.643f - TextShiftWd,  0.578f, -0.93f);
                case 270 ->
                        pPoseStack.translate( 0.643f - TextShiftWd,  0.578f,  0.07f);
                default->
                        pPoseStack.translate( -0.357f - TextShiftWd, 0.578f,  0.07f);
            }

            pPoseStack.scale(0.015F, -0.015F, 0.015F);

            // The direction label sits lower, at y 0.578, and shows the same rounded vane angle
            // that drives the arrow.
            dir.drawInBatch(WindDirectionr + "", 0, 0, 0xff6347, false, pPoseStack.last().pose(), pBufferSource, Font.DisplayMode.NORMAL, 0,255);

            pPoseStack.popPose();

            pPoseStack.pushPose();

            pPoseStack.mulPose(Axis.YP.rotationDegrees(DisplayRotation + 90));

            switch (DisplayRotation) {
                case 90 ->
                        pPoseStack.translate( -0.04f - TextShiftCh, 0.12f, -0.93f);
                case 180 ->
                        pPoseStack.translate( 0.96f - TextShiftCh,  0.12f, -0.93f);
                case 270 ->
                        pPoseStack.translate( 0.96f - TextShiftCh,  0.12f,  0.07f);
                default->
                        pPoseStack.translate( -0.04f - TextShiftCh, 0.12f,  0.07f);
            }

            // The channel is drawn at a smaller scale than the three readouts above, so its width
            // shift uses the matching 0.01 factor.
            pPoseStack.scale(0.010F, -0.010F, 0.010F);

            ws.drawInBatch(Channel + "", 0, 0, 0xff6347, false, pPoseStack.last().pose(), pBufferSource, Font.DisplayMode.NORMAL, 0,255);

            pPoseStack.popPose();

            pPoseStack.pushPose();

            pPoseStack.mulPose(Axis.YP.rotationDegrees(DisplayRotation + 90));

            switch (DisplayRotation) {
                case 90 ->
                        pPoseStack.translate( -0.55f, 0.965f, -0.93f);
                case 180 ->
                        pPoseStack.translate( 0.45f, 0.965f,  -0.93f);
                case 270 ->
                        pPoseStack.translate( 0.45f, 0.965f,  0.07f);
                default->
                        pPoseStack.translate( -0.55f, 0.965f, 0.07f);
            }

            pPoseStack.scale(0.006F, -0.006F, 0.006F);

            // The units string gets no width shift, so it is left-aligned from its anchor.
            ws.drawInBatch(units , 0, 0, 0xff6347, false, pPoseStack.last().pose(), pBufferSource, Font.DisplayMode.NORMAL, 0,255);


            pPoseStack.popPose();

            pPoseStack.pushPose();

            pPoseStack.mulPose(Axis.YP.rotationDegrees(DisplayRotation + 90));

            switch (DisplayRotation) {
                case 90 ->
                        pPoseStack.translate( -0.499f - (TextShiftWN/2f), 0.38f + (TextscaleWN * 3f), -0.93f);
                case 180 ->
                        pPoseStack.translate( 0.501f  - (TextShiftWN/2f), 0.38f + (TextscaleWN * 3f),  -0.93f);
                case 270 ->
                        pPoseStack.translate( 0.501f  - (TextShiftWN/2f), 0.38f + (TextscaleWN * 3f),  0.07f);
                default->
                        pPoseStack.translate( -0.499f - (TextShiftWN/2f), 0.38f + (TextscaleWN * 3f), 0.07f);
            }

            pPoseStack.scale(TextscaleWN, -1f * TextscaleWN, TextscaleWN);

            // The world name is drawn in purple (0xac16ff) to set it apart from the red readouts.
            ws.drawInBatch(world_name , 0, 0, 0xac16ff, false, pPoseStack.last().pose(), pBufferSource, Font.DisplayMode.NORMAL, 0,255);

            pPoseStack.popPose();


        }

    }

}
