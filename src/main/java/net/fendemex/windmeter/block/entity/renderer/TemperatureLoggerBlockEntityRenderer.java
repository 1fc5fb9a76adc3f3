/*
 * Renders a temperature logger's display panel in the world. Batched text shows the current
 * temperature, dew point and humidity, their max and min, the channel, the units and the axis
 * labels. An immediate-mode black quad carries grid lines and line graphs of the logged history.
 * render does nothing beyond 25 blocks or for other block entity types. Text goes through the
 * supplied PoseStack and buffer source, while the quad and lines go onto RenderSystem's global
 * model-view stack and are drawn at once with the Tesselator. The static getMaterial, getTexture
 * and renderModel helpers share two caches and are not called by render.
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
import net.fendemex.windmeter.block.custom.TemperatureLoggerBlock;
import net.fendemex.windmeter.block.entity.TemperatureLoggerBlockEntity;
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
 * Generic over any BlockEntity, but render draws only for TemperatureLoggerBlockEntity instances;
 * for any other type it only performs the distance check.
 */
public class TemperatureLoggerBlockEntityRenderer<T extends BlockEntity> implements BlockEntityRenderer<T> {
    /**
     * Kept only so render can fetch the font each frame.
     */
    private final BlockEntityRendererProvider.Context context;

    /**
     * Texture locations keyed by path, shared by every renderer instance and filled lazily by
     * getTexture.
     */
    private static Map<String, ResourceLocation> resLocMap = Maps.newHashMap();

    /**
     * Atlas materials keyed by path, shared by every instance and filled lazily by getMaterial.
     */
    private static Map<String, Material> materialMap = Maps.newHashMap();


    /**
     * Returns the cached material for path, building it through createMaterial on the first
     * request; later calls with the same path return the same Material object.
     */
    public static Material getMaterial(String path)
    {
        return materialMap.computeIfAbsent(path, m -> createMaterial(path));
    }


    /**
     * Builds an uncached material on the block atlas; its texture location still comes from the
     * getTexture cache.
     */
    public static Material createMaterial(String path)
    {
        return new Material(TextureAtlas.LOCATION_BLOCKS, getTexture(path));
    }

    /**
     * Whatever path is given, the location stored under it is the temperature_logger block texture
     * built by WindMeter.getPath; path serves only as the cache key.
     */
    public static ResourceLocation getTexture(String path)
    {
        return resLocMap.computeIfAbsent(path, k -> WindMeter.getPath("textures/block/" +"temperature_logger"+ ".png"));
    }

    /**
     * Draws the model into the buffer for the render type the model picks for the material's
     * texture. It passes -1 as the packed colour, which is opaque white with every channel at
     * full.
     */
    public static void renderModel(Material material, Model model, PoseStack poseStack, MultiBufferSource buffer, int combinedLightIn, int combinedOverlayIn)
    {
        model.renderToBuffer(poseStack
                , buffer.getBuffer(model.renderType(material.texture()))
                , combinedLightIn
                , combinedOverlayIn,
                -1);
    }


    public TemperatureLoggerBlockEntityRenderer(BlockEntityRendererProvider.Context ctx) {
        context = ctx;
    }

    @Override
    public void render(T pBlockEntity, float partialTicks, PoseStack pPoseStack, MultiBufferSource pBufferSource, int pCombinedLightIn, int pCombinedOverlayIn) {

        // Skips drawing when the player's position is more than 25 blocks from the block's centre.
        // The check runs before any stack push, so the early return leaves nothing to undo.
        if (Minecraft
                .getInstance()
                .player
                .position()
                .distanceTo(pBlockEntity.getBlockPos().getCenter())>25 ) {
            return;
        }

        int DisplayRotation = 0;

        // Everything below, including the model-view push and its matching pop, runs only for a
        // TemperatureLoggerBlockEntity.
        if (pBlockEntity instanceof TemperatureLoggerBlockEntity temperatureLoggerBlockEntity) {

            BlockState state = pBlockEntity.getBlockState();

            Direction direction = state.getValue(TemperatureLoggerBlock.FACING);
            // Yaw for the text is NORTH 90, EAST 0, WEST 180 and anything else 270. Adding 90
            // below gives 180, 90, 270 and 360, which match loggerRotation's angles for the same
            // facings, so text and graph share one orientation.
            switch (direction) {
                case NORTH -> DisplayRotation = 90;
                case EAST -> DisplayRotation = 0;
                case WEST -> DisplayRotation = 180;
                default -> DisplayRotation = 270;
            }

            String tempUnits = temperatureLoggerBlockEntity.tempUnits;
            float tempMax = temperatureLoggerBlockEntity.temperatureMaxToOutput;
            float tempMin = temperatureLoggerBlockEntity.temperatureMinToOutput;
            float temperature = temperatureLoggerBlockEntity.temperatureToOutput;
            float dewMax = temperatureLoggerBlockEntity.dewMaxToOutput;
            float dewMin = temperatureLoggerBlockEntity.dewMinToOutput;


            float dew = temperatureLoggerBlockEntity.dewToOutput;
            float humidity = temperatureLoggerBlockEntity.humidity;
            // Affine conversion applied only to logged readings, as value*factor1+factor2. With
            // factor1 1.8 and factor2 32, a stored entry of 215 (21.5) becomes 70.7. The live
            // readings above are formatted as read.
            double temperatureConversionFactor1= temperatureLoggerBlockEntity.conversionTempFactor1;
            double temperatureConversionFactor2= temperatureLoggerBlockEntity.conversionTempFactor2;

            int numbers_color = WindmeterClientConfig.screenColor;
            // Colour for the channel and units rows.
            int text_color = WindmeterClientConfig.screenTextColor;

            String string_plus1 = "", string_plus2 = "";

            int Channel = temperatureLoggerBlockEntity.channel;

            // RenderSystem's global model-view stack carries the Tesselator draws below. It is
            // pushed here, given the pose stack's current pose and moved to the block centre. It
            // must be popped before render returns, or later rendering would inherit this
            // transform.
            Matrix4fStack matrix4fStack = RenderSystem.getModelViewStack();

            matrix4fStack.pushMatrix();

            matrix4fStack.mul(pPoseStack.last().pose());

            matrix4fStack.translate(.5f, .5f, .5f);


            Quaternionf loggerRotation;

            // Yaw for the background and graph lines, applied to the model-view stack after all
            // text has been queued.
            switch (direction) {
                case NORTH -> loggerRotation = Axis.YP.rotationDegrees(180);
                case EAST -> loggerRotation = Axis.YP.rotationDegrees(90);
                case WEST -> loggerRotation = Axis.YP.rotationDegrees(270);
                default -> loggerRotation = Axis.YP.rotationDegrees(0);
            }

            // All seven names refer to the same font from the context; the separate variables do
            // not change how any text is drawn.
            Font tmp = context.getFont();
            Font tmpmx = context.getFont();
            Font tmpmn = context.getFont();
            Font dw = context.getFont();
            Font dwmx = context.getFont();
            Font dwmin = context.getFont();
            Font hm = context.getFont();

            // Rendered width in font pixels times 0.015, the text scale used below, gives the
            // width in block units; subtracting it from an x anchor right-aligns the string there.
            // For a 30-pixel string the shift is .45, so the dew reading anchored at .95 starts at
            // .5.
            Double TextShiftTmp = tmpmx.width(String.format("%.1f%s", temperature, tempUnits)) *  0.015;
            Double TextShiftTmpMin = tmpmx.width(String.format("%.1f%s", tempMin, tempUnits)) *  0.015;
            Double TextShiftTmpMax = tmpmx.width(String.format("%.1f%s", tempMax, tempUnits)) *  0.015;

            Double TextShiftDewMax = tmpmx.width(String.format("%.1f%s", dewMax,tempUnits)) *  0.015;
            Double TextShiftDewMin = tmpmx.width(String.format("%.1f%s", dewMin,tempUnits)) *  0.015;
            Double TextShiftDew = tmpmx.width(String.format("%.1f%s", dew,tempUnits)) *  0.015;
            Double TextShiftHum = tmpmx.width(String.format("%.1f%s", humidity,"%")) *  0.015;

            // Each text item repeats one pattern: push, move to the block centre, rotate by the
            // shared yaw, offset to its anchor, scale, draw, pop. Rotating before the offset keeps
            // every anchor fixed to the display face whatever the facing.
            pPoseStack.pushPose();
            pPoseStack.translate(.5, .5, .5);
            pPoseStack.mulPose(Axis.YP.rotationDegrees(DisplayRotation + 90));
            pPoseStack.translate((.95 - TextShiftDew), .96, -.4);
            // The negative Y scale flips font coordinates, whose Y grows downward, so text reads
            // upright and hangs below its anchor.
            pPoseStack.scale(0.015f, -0.015f, 0.015f); // Adjust text scale here
            // Arguments after the text are x, y, colour, no shadow, the pose, the buffer source,
            // normal display mode, no background colour and packed light 255. These colours have
            // no alpha byte, which Font treats as fully opaque.
            dw.drawInBatch(String.format("%.1f%s", dew,tempUnits),
                    0f,
                    0f,
                    0x009E0A,
                    false,
                    pPoseStack.last().pose(),
                    pBufferSource,
                    Font.DisplayMode.NORMAL,
                    0,
                    255);
            pPoseStack.popPose();

            pPoseStack.pushPose();
            pPoseStack.translate(.5, .5, .5);
            pPoseStack.mulPose(Axis.YP.rotationDegrees(DisplayRotation + 90));
            // The current temperature is right-aligned at -.23, left of the humidity reading's
            // anchor at .28 and the dew reading's at .95.
            pPoseStack.translate((-.23 - TextShiftTmp), .96, -.4);
            pPoseStack.scale(0.015f, -0.015f, 0.015f); // Adjust text scale here
            tmp.drawInBatch(String.format("%.1f%s", temperature,tempUnits),
                    0f,
                    0f,
                    0xC90000,
                    false,
                    pPoseStack.last().pose(),
                    pBufferSource,
                    Font.DisplayMode.NORMAL,
                    0,
                    255);
            pPoseStack.popPose();

            pPoseStack.pushPose();
            pPoseStack.translate(.5, .5, .5);
            pPoseStack.mulPose(Axis.YP.rotationDegrees(DisplayRotation + 90));
            pPoseStack.translate((.28 - TextShiftHum), .96, -.4);
            pPoseStack.scale(0.015f, -0.015f, 0.015f); // Adjust text scale here
            hm.drawInBatch(String.format("%.1f%s", humidity,"%"),
                    0f,
                    0f,
                    0x0080FF,
                    false,
                    pPoseStack.last().pose(),
                    pBufferSource,
                    Font.DisplayMode.NORMAL,
                    0,
                    255);
            pPoseStack.popPose();

            /*
                Dew Max/Min
             */

            pPoseStack.pushPose();
            pPoseStack.translate(.5, .5, .5);
            pPoseStack.mulPose(Axis.YP.rotationDegrees(DisplayRotation + 90));
            pPoseStack.translate(.6, .8, -.4);
            // Max and min rows use the small 0.006 scale and sit .05 apart, roughly the font's
            // 9-pixel line height times 0.006.
            pPoseStack.scale(0.006f, -0.006f, 0.006f); // Adjust text scale here
            dwmx.drawInBatch(String.format("%s %.1f%s", "Max", dewMax, tempUnits),
                    0f,
                    0f,
                    0x009E0A,
                    false,
                    pPoseStack.last().pose(),
                    pBufferSource,
                    Font.DisplayMode.NORMAL,
                    0,
                    255);
            pPoseStack.popPose();


            pPoseStack.pushPose();
            pPoseStack.translate(.5, .5, .5);
            pPoseStack.mulPose(Axis.YP.rotationDegrees(DisplayRotation + 90));
            pPoseStack.translate(.6, .75, -.4);
            pPoseStack.scale(0.006f, -0.006f, 0.006f); // Adjust text scale here
            dwmin.drawInBatch(String.format("%s %.1f%s", "Min", dewMin, tempUnits),
                    0f,
                    0f,
                    0x009E0A,
                    false,
                    pPoseStack.last().pose(),
                    pBufferSource,
                    Font.DisplayMode.NORMAL,
                    0,
                    255);
            pPoseStack.popPose();

            /*
                Temp Max/Min
             */

            pPoseStack.pushPose();
            pPoseStack.translate(.5, .5, .5);
            pPoseStack.mulPose(Axis.YP.rotationDegrees(DisplayRotation + 90));
            // Temperature extremes use the same rows as the dew extremes but at x -.9, on the left
            // side.
            pPoseStack.translate(-.9, .8, -.4);
            pPoseStack.scale(0.006f, -0.006f, 0.006f); // Adjust text scale here
            dwmx.drawInBatch(String.format("%s %.1f%s", "Max", tempMax, tempUnits),
                    0f,
                    0f,
                    0xC90000,
                    false,
                    pPoseStack.last().pose(),
                    pBufferSource,
                    Font.DisplayMode.NORMAL,
                    0,
                    255);
            pPoseStack.popPose();

            pPoseStack.pushPose();
            pPoseStack.translate(.5, .5, .5);
            pPoseStack.mulPose(Axis.YP.rotationDegrees(DisplayRotation + 90));
            pPoseStack.translate(-.9, .75, -.4);
            pPoseStack.scale(0.006f, -0.006f, 0.006f); // Adjust text scale here
            dwmin.drawInBatch(String.format("%s %.1f%s", "Min", tempMin, tempUnits),
                    0f,
                    0f,
                    0xC90000,
                    false,
                    pPoseStack.last().pose(),
                    pBufferSource,
                    Font.DisplayMode.NORMAL,
                    0,
                    255);
            pPoseStack.popPose();

            /*
                Channel and unit
             */
            pPoseStack.pushPose();
            pPoseStack.translate(.5, .5, .5);
            pPoseStack.mulPose(Axis.YP.rotationDegrees(DisplayRotation + 90));
            // Channel and units continue the left column downward at .7 and .65, in the configured
            // text colour.
            pPoseStack.translate(-.9, .7, -.4);
            pPoseStack.scale(0.006f, -0.006f, 0.006f); // Adjust text scale here
            tmp.drawInBatch(("Channel: " + Channel),
                    0f,
                    0f,
                    text_color,
                    false,
                    pPoseStack.last().pose(),
                    pBufferSource,
                    Font.DisplayMode.NORMAL,
                    0,
                    255);
            pPoseStack.popPose();

            pPoseStack.pushPose();
            pPoseStack.translate(.5, .5, .5);
            pPoseStack.mulPose(Axis.YP.rotationDegrees(DisplayRotation + 90));
            pPoseStack.translate(-.9, .65, -.4);
            pPoseStack.scale(0.006f, -0.006f, 0.006f); // Adjust text scale here
            tmp.drawInBatch(("Units: " + tempUnits),
                    0f,
                    0f,
                    text_color,
                    false,
                    pPoseStack.last().pose(),
                    pBufferSource,
                    Font.DisplayMode.NORMAL,
                    0,
                    255);
            pPoseStack.popPose();

            /*
                Labels
             */

            pPoseStack.pushPose();
            pPoseStack.translate(.5, .5, .5);
            pPoseStack.mulPose(Axis.YP.rotationDegrees(DisplayRotation + 90));
            // Labels form a centre column at x 0, one row per reading, each in the same colour as
            // its value; the legend segments drawn later sit just left of them.
            pPoseStack.translate(0, .8, -.4);
            pPoseStack.scale(0.006f, -0.006f, 0.006f); // Adjust text scale here
            tmp.drawInBatch("Temperature",
                    0f,
                    0f,
                    0xC90000,
                    false,
                    pPoseStack.last().pose(),
                    pBufferSource,
                    Font.DisplayMode.NORMAL,
                    0,
                    255);
            pPoseStack.popPose();

            pPoseStack.pushPose();
            pPoseStack.translate(.5, .5, .5);
            pPoseStack.mulPose(Axis.YP.rotationDegrees(DisplayRotation + 90));
            pPoseStack.translate(0, .75, -.4);
            pPoseStack.scale(0.006f, -0.006f, 0.006f); // Adjust text scale here
            tmp.drawInBatch("Dew",
                    0f,
                    0f,
                    0x009E0A,
                    false,
                    pPoseStack.last().pose(),
                    pBufferSource,
                    Font.DisplayMode.NORMAL,
                    0,
                    255);
            pPoseStack.popPose();

            pPoseStack.pushPose();
            pPoseStack.translate(.5, .5, .5);
            pPoseStack.mulPose(Axis.YP.rotationDegrees(DisplayRotation + 90));
            pPoseStack.translate(0, .7, -.4);
            pPoseStack.scale(0.006f, -0.006f, 0.006f); // Adjust text scale here
            tmp.drawInBatch("Humidity",
                    0f,
                    0f,
                    0x0080FF,
                    false,
                    pPoseStack.last().pose(),
                    pBufferSource,
                    Font.DisplayMode.NORMAL,
                    0,
                    255);
            pPoseStack.popPose();


            /*

                Drawing on back of block

             */


            float minTemperature = Math.min(temperatureLoggerBlockEntity.CurrentTempMinToOutput, temperatureLoggerBlockEntity.CurrentDewMinToOutput);
            // The humidity axis is fixed at 0 to 100 percent. The temperature axis instead follows
            // the combined extremes of logged temperature and dew point.
            float minHumidity = 0;
            float maxHumidity = 100f;
            float maxTemperature = Math.max(temperatureLoggerBlockEntity.CurrentTempMaxToOutput, temperatureLoggerBlockEntity.CurrentDewMaxToOutput);


            // Temperature span covered by the grid. A span of 10 or less, including a negative
            // one, is replaced by 20, which also keeps the integer loop step below at 1 or more.
            double totalHeight =  maxTemperature - minTemperature;

            if (totalHeight<=10){
                totalHeight = 20;
            }
            // height_divider comes from the clamped range, so the labels and lines drawn up to it
            // stay on the panel.
            double height_divider = (totalHeight) * 1.5 ;


            // (int) applies to totalHeight before dividing, so the step is its integer part
            // divided by 8 in integer arithmetic. A span of 20 gives step 2 and labels at 0, 2 …
            // 20; 12.5 gives step 1; 100 gives step 12, with the last label at 96. The clamp keeps
            // the step positive, so the loop always ends.
            for (int i = 0; i <= totalHeight; i += (int)totalHeight/8) {
                pPoseStack.pushPose();
                pPoseStack.translate(0.5, 0.5, 0.5);
                pPoseStack.mulPose(Axis.YP.rotationDegrees(DisplayRotation + 90));
                // Net label height after the -.5 offset below is i/height_divider*2 - .9, .05
                // above the matching grid line. Text hangs about .054 downward at this scale, so
                // its bottom lands near the line. With totalHeight 20, label i=2 sits at -.767
                // over a line at -.817.
                double y = ((i / height_divider) * 2 - 1) + 0.6 ;

                pPoseStack.translate(-.95, y - .5, -.4);
                pPoseStack.scale(0.006f, -0.006f, 0.006f);
                // Shows the offset plus the axis minimum, rounded to whole degrees: with a minimum
                // of 12.4 and step 2 the labels read 12, 14 and so on.
                tmp.drawInBatch(String.format("%.0f", i + minTemperature),
                        0f,
                        0f,
                        0x929292,
                        false,
                        pPoseStack.last().pose(),
                        pBufferSource,
                        Font.DisplayMode.NORMAL,
                        0,
                        255);
                pPoseStack.popPose();
            }

            // The humidity step is 100/10 = 10, giving 11 labels from 0% to 100% at x .83. Each
            // height, i/100*1.5 - .9, is again .05 above its grid line, so 0% sits over -.95 and
            // 100% over .55.
            for (int i = (int) minHumidity; i <= maxHumidity; i += (int)maxHumidity/10) {
                pPoseStack.pushPose();
                pPoseStack.translate(0.5, 0.5, 0.5);
                pPoseStack.mulPose(Axis.YP.rotationDegrees(DisplayRotation + 90));
                pPoseStack.translate(.83, ((i - minHumidity) / maxHumidity) * 2 * .75 - 1 + .1, -.4);
                pPoseStack.scale(0.006f, -0.006f, 0.006f);
                tmp.drawInBatch(i + "%",
                        0f,
                        0f,
                        0x7AD3FF,
                        false,
                        pPoseStack.last().pose(),
                        pBufferSource,
                        Font.DisplayMode.NORMAL,
                        0,
                        255);
                pPoseStack.popPose();

            }


            // Turns the model-view stack to the facing, moves it .55 along Z and uploads it. The
            // Tesselator draws below use this uploaded matrix, not pPoseStack.
            matrix4fStack.rotate(loggerRotation);
            matrix4fStack.translate(0, 0, .55f);
            RenderSystem.applyModelViewMatrix();
            // State for the immediate draws: blending, depth writes, depth testing and the
            // position-colour shader that matches the vertex format used below.
            RenderSystem.enableBlend();
            RenderSystem.depthMask(true);
            RenderSystem.enableDepthTest();
            RenderSystem.setShader(GameRenderer::getPositionColorShader);
            RenderSystem.defaultBlendFunc();

            Tesselator tesselator = Tesselator.getInstance();


            BufferBuilder bufferBuilder = tesselator.begin(
                    VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_COLOR);
            float r = 0, g = 0, b = 0, a = 1.0f; // Opaque black background

            // After the .55 shift the background plane lies at -.42, .02 beyond the text plane at
            // -.4. Later layers step from -.419 to -.415 in .001 increments so the grid, logs and
            // background don't fight for depth. The legend at -.397 lies on the other side of the
            // text plane.
            float z_value = -.97f;

            // Corners span -1 to 1 in X and Y, a two-block square centred on the block; .mul(1)
            // leaves them unchanged.
            Vector3f topLeft = new Vector3f(-1, 1, z_value).mul(1);
            Vector3f bottomLeft = new Vector3f(-1, -1, z_value).mul(1);
            Vector3f bottomRight = new Vector3f(1, -1, z_value).mul(1);
            Vector3f topRight = new Vector3f(1, 1, z_value).mul(1);

            bufferBuilder.addVertex(topLeft).setColor(r, g, b, a);
            bufferBuilder.addVertex(bottomLeft).setColor(r, g, b, a);
            bufferBuilder.addVertex(bottomRight).setColor(r, g, b, a);
            bufferBuilder.addVertex(topRight).setColor(r, g, b, a);

            // build returns null when no vertices were added, and the draw is then skipped; the
            // quad is drawn before the tesselator is begun again for the lines.
            MeshData meshData = bufferBuilder.build();
            if (meshData != null) {
                BufferUploader.drawWithShader(meshData);
            }


            // DEBUG_LINES treats each consecutive pair of vertices as one separate segment, so
            // every addVertex below comes in pairs.
            BufferBuilder lineBuilder = tesselator.begin(
                    VertexFormat.Mode.DEBUG_LINES, DefaultVertexFormat.POSITION_COLOR);


            // When canRender is false no line vertices are added, lineBuilder.build returns null
            // and only the black background is drawn.
            if (temperatureLoggerBlockEntity.canRender) {
                for (int i = 0; i <= totalHeight; i += (int)totalHeight/8) {
                    // The axis minimum maps to -.95. A value totalHeight above it would map to
                    // 2/1.5 - .95, about .383.
                    double v = ((i / height_divider) * 2 - .95);
                    lineBuilder.addVertex(-1, (float) v, -.969f).setColor(0.4f, 0.4f, 0.4f, 0.5f);
                    lineBuilder.addVertex(1, (float) v, -.969f).setColor(0.4f, 0.4f, 0.4f, 0.5f);
                }


                //humidity

                for (int i = 0; i <= maxHumidity; i += (int)maxHumidity/10) {
                    // The humidity grid uses i/100*1.5 - .95, so 0% to 100% spans -.95 to .55,
                    // with a line every 10%.
                    lineBuilder.addVertex(-1, (float) (((i - minHumidity) / maxHumidity) * .75 * 2 - .95), -.968f).setColor(0.0f, 0.1f, .5f, 0.8f);
                    lineBuilder.addVertex(1, (float) (((i - minHumidity) / maxHumidity) * .75 * 2 - .95), -.968f).setColor(0.0f, 0.1f, .5f, 0.8f);
                }

                // Log entries are stored as tenths; one entry per 1/60 of the screen width
                for (int j = 0; j <= (temperatureLoggerBlockEntity.temperatureLogArray.size() - 2); j++) {


                    // j stops at size-2 so j+1 stays in range; with fewer than two entries nothing
                    // is plotted. The dew and humidity logs are read at the same indices, so each
                    // must hold at least as many entries. Entries are divided by 10, converted,
                    // then mapped like the grid, so a reading equal to minTemperature lands on the
                    // bottom line.
                    float startValueTemp = (float) (((temperatureLoggerBlockEntity.temperatureLogArray.get(j) / 10f * temperatureConversionFactor1 + temperatureConversionFactor2) - minTemperature) / height_divider * 2 - .95);
                    float endValueTemp = (float) (((temperatureLoggerBlockEntity.temperatureLogArray.get(j + 1) / 10f * temperatureConversionFactor1 + temperatureConversionFactor2) - minTemperature) / height_divider * 2 - .95);

                    // Each entry advances X by 1/60, so entry 0 sits at the left edge, -1, and
                    // entry 120 at the right edge, +1.
                    float startXPositionTemp = j / 60f - 1;
                    float endXPositionTemp = (j + 1) / 60f - 1;

                    lineBuilder.addVertex(startXPositionTemp, startValueTemp, -.967f).setColor(1f, 0.0f, 0.0f, 1.0f);
                    lineBuilder.addVertex(endXPositionTemp, endValueTemp, -.967f).setColor(1f, 0.0f, 0.0f, 1.0f);


                    // Dew readings take the same conversion and vertical mapping as temperature,
                    // so both share the left-hand scale.
                    float startValueDew = (float) (((temperatureLoggerBlockEntity.dewLogArray.get(j) / 10f * temperatureConversionFactor1 + temperatureConversionFactor2) - minTemperature) / height_divider * 2 - .95);
                    float endValueDew = (float) (((temperatureLoggerBlockEntity.dewLogArray.get(j + 1) / 10f * temperatureConversionFactor1 + temperatureConversionFactor2) - minTemperature) / height_divider * 2 - .95);

                    float startXPositionDew = j / 60f - 1;
                    float endXPositionDew = (j + 1) / 60f - 1;

                    lineBuilder.addVertex(startXPositionDew, startValueDew, -.966f).setColor( 0f,1f, 0.153f , 1.0f);
                    lineBuilder.addVertex(endXPositionDew, endValueDew, -.966f).setColor(0f,1f, 0.153f , 1.0f);


                    // Humidity entries are tenths of a percent mapped onto the humidity grid with
                    // no conversion: 655 becomes 65.5% and y .655*1.5 - .95 = .0325.
                    float startValueHumidity = temperatureLoggerBlockEntity.humidityLogArray.get(j) / 10f / maxHumidity * .75f * 2 - .95f;
                    float endValueHumidity = temperatureLoggerBlockEntity.humidityLogArray.get(j + 1) / 10f / maxHumidity * .75f * 2 - .95f;

                    float startXPositionHumidity = j / 60f - 1;
                    float endXPositionHumidity = (j + 1) / 60f - 1;

                    lineBuilder.addVertex(startXPositionHumidity, startValueHumidity, -.965f).setColor(0f, 0.47f, 1f, 1.0f);
                    lineBuilder.addVertex(endXPositionHumidity, endValueHumidity, -.965f).setColor(0f,0.47f,1f, 1.0f);
                }
                // Three legend segments, .1 wide from x -.15 to -.05, sit at heights .78, .73 and
                // .68 beside the Temperature, Dew and Humidity labels, in red, green and blue.
                lineBuilder.addVertex(-.15f, .78f, -.947f).setColor(1f,0,0, 1f);
                lineBuilder.addVertex(-.05f, .78f, -.947f).setColor(1f,0,0, 1f);
                lineBuilder.addVertex(-.15f, .78f - .05f, -.947f).setColor(0f,0.47f, 0.153f, 1f);
                lineBuilder.addVertex(-.05f, .78f - .05f, -.947f).setColor(0f,0.47f, 0.153f, 1f);
                lineBuilder.addVertex(-.15f, .78f - .1f, -.947f).setColor(0f,0f, 1f, 1f);
                lineBuilder.addVertex(-.05f, .78f - .1f, -.947f).setColor(0f,0f, 1f, 1f);

            }

            matrix4fStack.mul(pPoseStack.last().pose().invert());

            matrix4fStack.translate(-0.5f, -0.5f, -0.5f);
            matrix4fStack.rotate(loggerRotation.invert());
            matrix4fStack.translate(0f, 0f, -0.55f);
            // Popping restores the model-view stack to its state before the push at the start of
            // this branch, discarding every multiply, translate and rotate applied to it since.
            matrix4fStack.popMatrix();

            // The lines are drawn after the pop but still use the matrix uploaded by
            // applyModelViewMatrix earlier, because popping the stack does not change the applied
            // matrix.
            meshData = lineBuilder.build();
            if (meshData != null) {
                BufferUploader.drawWithShader(meshData);
            }
            // Uploads the restored stack so later rendering no longer sees the logger's transform,
            // then turns blending off and resets the blend function to the default.
            RenderSystem.applyModelViewMatrix();
            RenderSystem.disableBlend();
            RenderSystem.defaultBlendFunc();



        }
    }
}
