/*
 * Renders a wind logger block's face: rounded readings, labels and axis ticks go through the
 * frame's buffer source, and a chart is drawn directly with the position-colour shader. The chart
 * is a black backing quad plus line segments for grid rows, logged average speed, gust and
 * direction, and a legend. All values come from public fields of WindLoggerBlockEntity and from
 * WindmeterClientConfig. Text and chart share one facing-based rotation so they line up. Static
 * helpers keep per-path Material and ResourceLocation caches for model rendering.
 */
package net.fendemex.windmeter.block.entity.renderer;

import com.google.common.collect.Maps;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Axis;

import java.util.Map;

import net.fendemex.windmeter.WindMeter;
import net.fendemex.windmeter.WindmeterClientConfig;
import net.fendemex.windmeter.block.custom.WindLoggerBlock;
import net.fendemex.windmeter.block.entity.WindLoggerBlockEntity;
import net.fendemex.windmeter.util.WindMeterUtils;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.resources.model.Material;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Matrix4fStack;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Only block entities that are WindLoggerBlockEntity instances produce output; any other type
 * passes through render without drawing.
 */
public class WindLoggerBlockEntityRenderer<T extends BlockEntity>
        implements BlockEntityRenderer<T> {
    /**
     * Kept so render can take its Font from the renderer context.
     */
    private final BlockEntityRendererProvider.Context context;
    /**
     * Path-keyed caches filled lazily by computeIfAbsent; being static, they are shared by every
     * instance and persist across calls.
     */
    private static Map<String, ResourceLocation> resLocMap = Maps.newHashMap();
    private static Map<String, Material> materialMap = Maps.newHashMap();

    /**
     * The first call for a path builds and stores a Material, and later calls return that same
     * object.
     */
    public static Material getMaterial(String path) {
        return materialMap.computeIfAbsent(path, m -> createMaterial(path));
    }

    public static Material createMaterial(String path) {
        // The Material pairs the block texture atlas with the location from getTexture.
        return new Material(TextureAtlas.LOCATION_BLOCKS, getTexture(path));
    }

    public static ResourceLocation getTexture(String path) {
        // The key is ignored when computing, so every path is stored against the same wind_logger
        // texture location from WindMeter.getPath.
        return resLocMap.computeIfAbsent(path, k -> WindMeter.getPath("textures/block/wind_logger.png"));
    }

    /**
     * Resolves the model's render type from the material texture, takes that buffer from the
     * source, and passes -1 as the final packed colour argument.
     */
    public static void renderModel(Material material, Model model, PoseStack poseStack, MultiBufferSource buffer, int combinedLightIn, int combinedOverlayIn) {
        model.renderToBuffer(poseStack, buffer.getBuffer(model.renderType(material.texture())), combinedLightIn, combinedOverlayIn, -1);
    }

    public WindLoggerBlockEntityRenderer(BlockEntityRendererProvider.Context ctx) {
        context = ctx;
    }
    
    /**
     * Returns early beyond 25 blocks from the block centre, measured from the local player's
     * position. Otherwise it draws text into the batched buffers first, then issues immediate
     * draws for the chart under a temporary model-view matrix.
     */
    @Override
    public void render(T pBlockEntity, float partialTicks, PoseStack pPoseStack, MultiBufferSource pBufferSource, int pCombinedLightIn, int pCombinedOverlayIn) {
        // Skip rendering when the player is too far away
        if (Minecraft.getInstance().player.position().distanceTo(pBlockEntity.getBlockPos().getCenter()) > 25) {return;}
        // Text yaw is DisplayRotation + 90: NORTH gives 180, EAST 90, WEST 270, others 360. These
        // equal the loggerRotation angles (360 matching 0), so the labels sit on the chart's
        // plane.
        int DisplayRotation = 0;
        if (pBlockEntity instanceof WindLoggerBlockEntity windLoggerBlockEntity) {
            BlockState state = pBlockEntity.getBlockState();
            Direction direction = state.getValue(WindLoggerBlock.FACING);
            switch (direction) {
                case NORTH -> DisplayRotation = 90;
                case EAST -> DisplayRotation = 0;
                case WEST -> DisplayRotation = 180;
                default -> DisplayRotation = 270;
            }

            // Read once into locals so every label and plot point in this frame uses the same
            // snapshot of the entity's fields.
            String units = windLoggerBlockEntity.units;
            double WindMax = windLoggerBlockEntity.WindMaxToOutput;
            double WindSpeed = windLoggerBlockEntity.WindSpeedToOutput;
            double conversionFactor1 = windLoggerBlockEntity.conversionFactor1;
            double conversionFactor2 = windLoggerBlockEntity.conversionFactor2;
            double conversionFactor3 = windLoggerBlockEntity.conversionFactor3;
            float WindDirection = windLoggerBlockEntity.vaneAngleToOutput;

            int numbers_color = WindmeterClientConfig.screenColor;
            int ws_color = windLoggerBlockEntity.text_color_ws;
            int wmax_color = windLoggerBlockEntity.text_color_wmax;
            int text_color = WindmeterClientConfig.screenTextColor;
            String string_plus1 = "";
            String string_plus2 = "";
            int Channel = windLoggerBlockEntity.channel;
            // The global model-view stack is pushed here and popped near the end; it first takes
            // the block's pose and moves to the block centre.
            Matrix4fStack matrix4fStack = RenderSystem.getModelViewStack();
            matrix4fStack.pushMatrix();
            matrix4fStack.mul(pPoseStack.last().pose());
            matrix4fStack.translate(0.5F, 0.5F, 0.5F);
            Quaternionf loggerRotation;
            switch (direction) {
                case NORTH -> loggerRotation = Axis.YP.rotationDegrees(180);
                case EAST -> loggerRotation = Axis.YP.rotationDegrees(90);
                case WEST -> loggerRotation = Axis.YP.rotationDegrees(270);
                default -> loggerRotation = Axis.YP.rotationDegrees(0);
            }
            // Adding 0.5 then truncating rounds non-negative values half up: 12.5 gives 13 and
            // 12.4 gives 12.
            int WindSpeedr = (int) (WindSpeed + 0.5);
            int WindMaxr = (int) (WindMax + 0.5);
            int WindDirectionr = (int) (WindDirection + 0.5);
            // With the cap enabled, 1234.6 rounds to 1235, is clamped to 999 and shown as "999+".
            if (WindmeterClientConfig.screenCap) {
                if (WindSpeedr >= 999) {
                    WindSpeedr = 999;
                    string_plus1 = "+";
                }
                if (WindMaxr >= 999) {
                    WindMaxr = 999;
                    string_plus2 = "+";
                }
            }
            Font wmx = context.getFont();
            Font ws = context.getFont();
            Font dir = context.getFont();
            // Font width in glyph units times 0.015, the same factor as the scale below, gives the
            // text width in block units. Subtracting it from the anchor x makes the value end at
            // that anchor, so it is right-aligned.
            Double TextShiftWmx = wmx.width(WindMaxr + string_plus2) * 0.015;
            Double TextShiftWs = ws.width(WindSpeedr + string_plus1) * 0.015;
            // The text form of the direction uses a fixed 0.25 shift instead of a measured width.
            Double TextShiftWd = (WindmeterClientConfig.directionDisplay == WindmeterClientConfig.DirectionDisplay.NUMBER) ? dir.width("" + WindDirectionr) * 0.015 : 0.25;

            // Each label follows the same steps: push, move to the centre, turn to the face,
            // offset on the face, then scale with negative y because font y grows downward. The
            // pop keeps each offset from leaking into the next label.
            pPoseStack.pushPose();
            pPoseStack.translate(0.5, 0.5, 0.5);
            pPoseStack.mulPose(Axis.YP.rotationDegrees(DisplayRotation + 90));
            pPoseStack.translate(0.6 - TextShiftWmx, 0.96, -0.4);
            pPoseStack.scale(0.015f, -0.015f, 0.015f);
            wmx.drawInBatch(WindMaxr + string_plus2 + " Max", 0, 0, wmax_color, false, pPoseStack.last().pose(), pBufferSource, Font.DisplayMode.NORMAL, 0, 255);
            pPoseStack.popPose();

            pPoseStack.pushPose();
            pPoseStack.translate(0.5, 0.5, 0.5);
            pPoseStack.mulPose(Axis.YP.rotationDegrees(DisplayRotation + 90));
            pPoseStack.translate(-0.5 - TextShiftWs, 0.96, -0.4);
            pPoseStack.scale(0.015f, -0.015f, 0.015f);
            ws.drawInBatch(WindSpeedr + string_plus1, 0, 0, ws_color, false, pPoseStack.last().pose(), pBufferSource, Font.DisplayMode.NORMAL, 0, 255);
            pPoseStack.popPose();

            pPoseStack.pushPose();
            pPoseStack.translate(0.5, 0.5, 0.5);
            pPoseStack.mulPose(Axis.YP.rotationDegrees(DisplayRotation + 90));
            pPoseStack.translate(0.01 - TextShiftWd, 0.96, -0.4);
            pPoseStack.scale(0.015f, -0.015f, 0.015f);
            if (WindmeterClientConfig.directionDisplay == WindmeterClientConfig.DirectionDisplay.NUMBER) {
                dir.drawInBatch(WindDirectionr + "°", 0, 0, numbers_color, false, pPoseStack.last().pose(), pBufferSource, Font.DisplayMode.NORMAL, 0, 255);
            } else {
                dir.drawInBatch(windLoggerBlockEntity.OutputDirString(), 0, 0, numbers_color, false, pPoseStack.last().pose(), pBufferSource, Font.DisplayMode.NORMAL, 0, 255);
            }
            pPoseStack.popPose();

            // The 0.006 scale makes these captions smaller than the 0.015 readings.
            pPoseStack.pushPose();
            pPoseStack.translate(0.5, 0.5, 0.5);
            pPoseStack.mulPose(Axis.YP.rotationDegrees(DisplayRotation + 90));
            pPoseStack.translate(-0.9, 0.8, -0.4);
            pPoseStack.scale(0.006f, -0.006f, 0.006f);
            ws.drawInBatch("Channel: " + Channel, 0, 0, text_color, false, pPoseStack.last().pose(), pBufferSource, Font.DisplayMode.NORMAL, 0, 255);
            pPoseStack.popPose();

            pPoseStack.pushPose();
            pPoseStack.translate(0.5, 0.5, 0.5);
            pPoseStack.mulPose(Axis.YP.rotationDegrees(DisplayRotation + 90));
            pPoseStack.translate(-0.9, 0.75, -0.4);
            pPoseStack.scale(0.006f, -0.006f, 0.006f);
            ws.drawInBatch("Units: " + units, 0, 0, text_color, false, pPoseStack.last().pose(), pBufferSource, Font.DisplayMode.NORMAL, 0, 255);
            pPoseStack.popPose();

            // The three legend captions sit at y 0.8, 0.75 and 0.7, just above the legend strokes
            // drawn later at 0.78, 0.73 and 0.68.
            pPoseStack.pushPose();
            pPoseStack.translate(0.5, 0.5, 0.5);
            pPoseStack.mulPose(Axis.YP.rotationDegrees(DisplayRotation + 90));
            pPoseStack.translate(0.6, 0.8, -0.4);
            pPoseStack.scale(0.006f, -0.006f, 0.006f);
            ws.drawInBatch("Average", 0, 0, 33023, false, pPoseStack.last().pose(), pBufferSource, Font.DisplayMode.NORMAL, 0, 255);
            pPoseStack.popPose();

            pPoseStack.pushPose();
            pPoseStack.translate(0.5, 0.5, 0.5);
            pPoseStack.mulPose(Axis.YP.rotationDegrees(DisplayRotation + 90));
            pPoseStack.translate(0.6, 0.75, -0.4);
            pPoseStack.scale(0.006f, -0.006f, 0.006f);
            ws.drawInBatch("Gust", 0, 0, 16755285, false, pPoseStack.last().pose(), pBufferSource, Font.DisplayMode.NORMAL, 0, 255);
            pPoseStack.popPose();

            pPoseStack.pushPose();
            pPoseStack.translate(0.5, 0.5, 0.5);
            pPoseStack.mulPose(Axis.YP.rotationDegrees(DisplayRotation + 90));
            pPoseStack.translate(0.6, 0.7, -0.4);
            pPoseStack.scale(0.006f, -0.006f, 0.006f);
            ws.drawInBatch("Direction", 0, 0, 4824184, false, pPoseStack.last().pose(), pBufferSource, Font.DisplayMode.NORMAL, 0, 255);
            pPoseStack.popPose();

            float minWindspeed = -1.00f;
            float maxDirection = 360.00f;


            // Peaks of 10 or less become 20. Every scale is therefore above 10, so the tick step
            // (int)(max/8) is at least 1 and the tick loops always advance.
            float maxWindSpeed = (float) windLoggerBlockEntity.CurrentWindMaxToOutput;
            if (maxWindSpeed <= 10.0f) maxWindSpeed = 20.0f;
            // Dividing by 1.3 times the peak leaves headroom. For a peak of 20 the divider is 26,
            // and a value of 20 maps to 20/26*2 - 0.95, about 0.59, below the top edge at 1.
            double height_divider = maxWindSpeed*1.3;

            // For a peak of 20 the step is 2 and labels 0 to 18 are placed at y = i/26*2 - 0.9.
            // That is 0.05 above the matching grid line, which uses -0.95.
            for (int i = 0; i <= (maxWindSpeed*0.90); i+= (int) (maxWindSpeed/8)) {
                pPoseStack.pushPose();
                pPoseStack.translate(0.5, 0.5, 0.5);
                pPoseStack.mulPose(Axis.YP.rotationDegrees(DisplayRotation + 90));
                pPoseStack.translate(-0.95, ((i / height_divider) * 2.00) - 1.00 + 0.1, -0.4);
                pPoseStack.scale(0.006f, -0.006f, 0.006f);
                ws.drawInBatch("" + i, 0, 0, 9605778, false, pPoseStack.last().pose(), pBufferSource, Font.DisplayMode.NORMAL, 0, 255);
                pPoseStack.popPose();
            }

            // Step 45 gives nine labels, 0 to 360, across three quarters of the height: y =
            // i/360*1.5 - 0.9, so 360 sits at 0.6.
            for (int i = 0; i <= maxDirection; i+= (int) (maxDirection/8)) {
                pPoseStack.pushPose();
                pPoseStack.translate(0.5, 0.5, 0.5);
                pPoseStack.mulPose(Axis.YP.rotationDegrees(DisplayRotation + 90));
                pPoseStack.translate(0.83, (((i / maxDirection) * 2.0000f) * 0.75) - 1.0000 + 0.1, -0.4);
                pPoseStack.scale(0.006f, -0.006f, 0.006f);
                ws.drawInBatch(i + "°", 0, 0, 4824184, false, pPoseStack.last().pose(), pBufferSource, Font.DisplayMode.NORMAL, 0, 255);
                pPoseStack.popPose();
            }

            // Same yaw as the text, then a 0.55 shift along z, so a quad z of -0.97 ends 0.42 from
            // the centre, 0.02 behind the text plane at 0.4. applyModelViewMatrix uploads this
            // matrix for the immediate draws.
            matrix4fStack.rotate(loggerRotation);
            matrix4fStack.translate(0.0f, 0.0f, 0.55f);
            RenderSystem.applyModelViewMatrix();
            // Depth test and depth writes stay on so the chart hides behind nearer geometry.
            // Blending lets the half-alpha grid colours blend.
            RenderSystem.enableBlend();
            RenderSystem.depthMask(true);
            RenderSystem.enableDepthTest();
            RenderSystem.setShader(GameRenderer::getPositionColorShader);
            RenderSystem.defaultBlendFunc();
            Tesselator tesselator = Tesselator.getInstance();
            // Black opaque quad from -1 to 1 on x and y, two blocks across, centred on the block,
            // as the chart background.
            BufferBuilder bufferBuilder = tesselator.begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_COLOR);
            float r = 0.00F;
            float g = 0.00F;
            float b = 0.00F;
            float a = 1.00f;
            Vector3f topLeft = new Vector3f(-1, 1, -0.97f).mul(1.0f);
            Vector3f bottomLeft = new Vector3f(-1, -1, -0.97f).mul(1.0f);
            Vector3f bottomRight = new Vector3f(1, -1, -0.97f).mul(1.0f);
            Vector3f topRight = new Vector3f(1, 1, -0.97f).mul(1.0f);
            bufferBuilder.addVertex(topLeft).setColor(r, g, b, a);
            bufferBuilder.addVertex(bottomLeft).setColor(r, g, b, a);
            bufferBuilder.addVertex(bottomRight).setColor(r, g, b, a);
            bufferBuilder.addVertex(topRight).setColor(r, g, b, a);
            MeshData meshData = bufferBuilder.build();
            // build can yield no mesh when no vertices were added; the check skips the draw then.
            if (meshData != null) {
                BufferUploader.drawWithShader(meshData);
            }

            // DEBUG_LINES takes vertices in pairs, one pair per segment. When canRender is false
            // nothing is added, and only the background shows.
            BufferBuilder lineBuilder = tesselator.begin(VertexFormat.Mode.DEBUG_LINES, DefaultVertexFormat.POSITION_COLOR);

            if (windLoggerBlockEntity.canRender) {
                // Speed grid rows use the same step and divider as the speed labels. Each row
                // spans the full width at depth -0.969, the rearmost line layer.
                for (int i = 0; i <= (maxWindSpeed*0.9); i+= (int) (maxWindSpeed/8)) {
                    lineBuilder.addVertex(-1, (float) ((i / height_divider)*2.00 - 0.950), -0.969f).setColor(0.4f, 0.4f, 0.4f, 0.5f);
                    lineBuilder.addVertex(1, (float) ((i / height_divider)*2.00 - 0.950), -0.969f).setColor(0.4f, 0.4f, 0.4f, 0.5f);
                }

                // Direction grid rows at depth -0.968. Each later series steps 0.001 nearer (speed
                // -0.967, gust -0.966, direction -0.965) so overlapping lines do not fight in the
                // depth test.
                for (int i = 0; i <= maxDirection; i+= (int) (maxDirection/8)) {
                    lineBuilder.addVertex(-1, (float) ((((i / maxDirection) * 0.75)*2.00) - 0.950), -0.968f).setColor(0.0f, 0.5f, 0.5f, 0.5f);
                    lineBuilder.addVertex(1, (float) ((((i / maxDirection) * 0.75)*2.00) - 0.950), -0.968f).setColor(0.0f, 0.5f, 0.5f, 0.5f);
                }

                // x = j/60 - 1, so each sample takes 1/60 of the width and 121 samples span -1 to
                // 1. Each pass joins sample j to j+1. Fewer than two entries skip the loop, and
                // the gust and direction lists are read at the same indices.
                for (int j=0; j <= windLoggerBlockEntity.windLogArray.size()-2; j++) {
                    // The raw logged value becomes display units as (raw * conversionFactor1 /
                    // conversionFactor2) ^ conversionFactor3. It is then scaled with the same
                    // divider as the grid so that it lines up with the tick labels.
                    lineBuilder.addVertex(((float) j/60)-1.00f, (float) ((Math.pow((windLoggerBlockEntity.windLogArray.get(j).intValue()*conversionFactor1)/conversionFactor2, conversionFactor3)/height_divider) * 2.00 - 0.950), -0.967f).setColor(0.00f,0.47f,1f,1f);
                    lineBuilder.addVertex(((float) (j+1)/60)-1.00f, (float) ((Math.pow((windLoggerBlockEntity.windLogArray.get(j+1).intValue()*conversionFactor1)/conversionFactor2, conversionFactor3)/height_divider) * 2.00 - 0.950), -0.967f).setColor(0.00f,0.47f,1f,1f);
                    // Gust trace, built the same way from windGustLogArray and drawn one layer in
                    // front of the average.
                    lineBuilder.addVertex(((float) j/60)-1.00f, (float) ((Math.pow((windLoggerBlockEntity.windGustLogArray.get(j).intValue()*conversionFactor1)/conversionFactor2, conversionFactor3)/height_divider) * 2.00 - 0.950), -0.966f).setColor(1f,0.596f,0.153f,1f);
                    lineBuilder.addVertex(((float) (j+1)/60)-1.00f, (float) ((Math.pow((windLoggerBlockEntity.windGustLogArray.get(j+1).intValue()*conversionFactor1)/conversionFactor2, conversionFactor3)/height_divider) * 2.00 - 0.950), -0.966f).setColor(1f,0.596f,0.153f,1f);
                    // Both ends use sample j, so each direction segment is flat at that sample's
                    // value. It is mapped onto the 0 to 360 grid's three-quarter height.
                    lineBuilder.addVertex(((float) j/60)-1.00f, (WindMeterUtils.getDirectionAsFloat(windLoggerBlockEntity.windDirLogArray.get(j).intValue())/maxDirection)*0.75f*2.00f-0.95f, -0.965f).setColor(0.00f,1f,0f,1f);
                    lineBuilder.addVertex(((float) (j+1)/60)-1.00f, (WindMeterUtils.getDirectionAsFloat(windLoggerBlockEntity.windDirLogArray.get(j).intValue())/maxDirection)*0.75f*2.00f-0.95f, -0.965f).setColor(0.00f,1f,0f,1f);
                }
                // Short legend strokes, in the same three colours as the average, gust and
                // direction traces, beside the captions drawn earlier.
                lineBuilder.addVertex(0.53f, 0.78f, -0.947f).setColor(0.00f,0.47f,1f,1f);
                lineBuilder.addVertex(0.43f, 0.78f, -0.947f).setColor(0.00f,0.47f,1f,1f);
                lineBuilder.addVertex(0.53f, 0.73f, -0.947f).setColor(1f,0.596f,0.153f,1f);
                lineBuilder.addVertex(0.43f, 0.73f, -0.947f).setColor(1f,0.596f,0.153f,1f);
                lineBuilder.addVertex(0.53f, 0.68f, -0.947f).setColor(0.00f,1f,0f,1f);
                lineBuilder.addVertex(0.43f, 0.68f, -0.947f).setColor(0.00f,1f,0f,1f);
            }
            matrix4fStack.mul(pPoseStack.last().pose().invert());
            matrix4fStack.translate(-0.5F, -0.5F, -0.5F);
            matrix4fStack.rotate(loggerRotation.invert());
            matrix4fStack.translate(0.0f, 0.0f, -0.55f);
            // popMatrix restores the stack saved at pushMatrix. The line mesh below is still drawn
            // with the matrix uploaded by applyModelViewMatrix after the rotation, because nothing
            // re-uploads it before that draw.
            matrix4fStack.popMatrix();
            meshData = lineBuilder.build();
            if (meshData != null) {
                BufferUploader.drawWithShader(meshData);
            }
            // Uploads the restored model-view matrix and resets blending once the lines are drawn,
            // so later rendering does not inherit this block's transform.
            RenderSystem.applyModelViewMatrix();
            RenderSystem.disableBlend();
            RenderSystem.defaultBlendFunc();
        }
    }
}
