/*
 * Drives the client-side HUD for the wind instruments. A player tick handler samples the held
 * probe monitor or 3D anemometer every 20 local-player ticks. It fills static fields with wind,
 * temperature, dew point, humidity, units, colours and screen anchors. A GUI render handler draws
 * only from those fields each frame, and a client tick handler spins a damped vane angle from the
 * wind at the player while the 3D anemometer is held. isSelected2 (monitor in hand) enables the
 * compass, arrow and wind text; isSelected3 (3D anemometer) limits the overlay to temperature, dew
 * and humidity.
 */
package net.fendemex.windmeter.event;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.List;

import net.fendemex.windmeter.Data.AirData;
import net.fendemex.windmeter.WindmeterClientConfig;
import net.fendemex.windmeter.component.ModDataComponents;
import net.fendemex.windmeter.item.ModItems;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

import org.joml.Matrix4fStack;

/**
 * Because of the client dist in the annotation, this class is only constructed as a mod entry
 * point on the client distribution.
 */
@Mod(value = "windmeter", dist = Dist.CLIENT)
public class RenderEvent {
    /**
     * The tick pass sets this when a container is open while a monitor or anemometer is held, and
     * clears it once the container closes; onRender returns early while it is true.
     */
    private static boolean hideData =false;
    /**
     * The three handlers are static and hooked onto the NeoForge game bus, so all the state they
     * exchange lives in the static fields below rather than in this instance.
     */
    public RenderEvent(IEventBus modBus) {

        IEventBus gameBus = NeoForge.EVENT_BUS;
        gameBus.addListener(RenderEvent::onPlayerTick);
        gameBus.addListener(RenderEvent::onClientTick);
        gameBus.addListener(RenderEvent::onRender);

    }

    //client data//
    public static float vaneAngle2 = 0;
    /**
     * Vane rotation in degrees, advanced by smoothAngleRotationalVel each client tick and pulled
     * back by 360 once it reaches 180; prevSmoothAngle keeps the value from before that tick's
     * step.
     */
    public static float smoothAngle = 0;
    public static float prevSmoothAngle = 0;
    /**
     * Vane speed in degrees per tick; after each client tick it is at least 0, and it is capped at
     * 110 before use.
     */
    public static float smoothAngleRotationalVel = 0;
    /**
     * Compass bearing 0..359 of the wind at the player, refreshed only on client ticks where a 3D
     * anemometer is in either hand.
     */
    public static float winddiritem = 0;
    public static float angleDiff = 0;    public static float vaneAngle = 0;

    /**
     * isSelected2 is true while a probe monitor qualifies as the active stack, isSelected3 while a
     * 3D anemometer is in hand; both can be true at once, and isSelected3 then switches the render
     * to the reduced layout.
     */
    private static boolean isSelected2 = false;
    private static boolean isSelected3 = false;
    /**
     * False until the first atmospheric read after picking up the 3D anemometer, so that read
     * happens at once instead of waiting for the next 200-tick boundary; cleared again when it
     * leaves the hand.
     */
    private static boolean readingLock = false;
    /**
     * Text colours for the max and current speed, picked from the wind bands at the end of each
     * monitor pass.
     */
    private static int text_color_wmax = 2580981;
    private static int text_color_ws = 2580981;
    private static String wsunits = "";
    private static String reading_status = "";
    private static String units2 = "";

    /**
     * Wind speed and max after conversion to the configured unit; only these converted values are
     * drawn.
     */
    private static double WindSpeedToWrite;
    private static double WindMaxToWrite;
    /**
     * Bearing in degrees 0..359 of the wind at the probe, or 0 when there is no reading.
     */
    private static double winddir;
    /**
     * windspeed and windmax stay in the base unit labelled mph; the colour bands compare against
     * these, so a band does not move when the display unit changes.
     */
    private static double windspeed;
    private static double windmax;
    private static int channel = 0;

    private static float temperature = 0;
    private static float dew = 0;
    private static float humidity = 0;
    /**
     * Temperature and dew point after conversion to the configured unit; onRender clamps them
     * before drawing.
     */
    private static float temperatureToOutput = 0;
    private static float dewToOutput = 0;

    /**
     * x_display/y_display anchor the text in the 0.68-scaled text space; x_display2/y_display2
     * anchor the compass and arrow in unscaled GUI space.
     */
    private static int x_display;
    private static int y_display;
    private static int x_display2;
    private static int y_display2;
    /**
     * Last position whose atmosphere was read, compared by the monitor pass to force a fresh read.
     */
    private static BlockPos oldPos;
    /**
     * A value of 1 marks an active probe or anemometer link, as read from the monitor stack's data
     * components.
     */
    private static int probestatus = 0;
    private static int anemometerstatus = 0;

    /**
     * Tint of the arrow tip, set together with text_color_ws by the wind band.
     */
    private static int r = 39;
    private static int g = 97;
    private static int b = 245;

    /**
     * ticks counts local-player ticks and sets the 20- and 200-tick cadences; ticksClient counts
     * client ticks.
     */
    private static long ticks = 0;
    private static long ticksClient = 0;
    private static long ticksClient2 = 0;
    public static DeltaTracker partialTick;

    private static void onRender(RenderGuiEvent.Pre event){
        // Stored before any early return, so the partial tick stays current even on frames where
        // nothing is drawn.
        partialTick=event.getPartialTick();

        if (isSelected2||isSelected3) {
            // Nothing is drawn while the GUI is hidden, while hideData is set, or while any
            // container screen is open.
            if (Minecraft.getInstance().options.hideGui||hideData||Minecraft.getInstance().player.hasContainerOpen()){
                return;}
            // Keeps the formatted strings bounded: a value of 12000 is shown as 9999.9.
            if (temperatureToOutput > 9999.9) {temperatureToOutput = 9999.9f;}
            if (dewToOutput>999.9){dewToOutput=999.9f;}


            PoseStack poseStack = event.getGuiGraphics().pose();
            Font font = Minecraft.getInstance().font;



            GuiGraphics guiGraphics = event.getGuiGraphics();

            final float TextShiftWmx = font.width(String.format("Wind max: %.1f %s", WindMaxToWrite,wsunits)) * 0.68f;
            // Widths of the speed and unit strings, multiplied by the 0.68 text scale; half of
            // each is subtracted from x_display to centre that string under the anchor.
            final float TextShiftWs = font.width(String.format("%.1f", WindSpeedToWrite)) * 0.68f;
            final float TextShiftWu = font.width(String.format("%s", wsunits)) * 0.68f;
            final float TextShiftWd = font.width(String.format("Wind direction: %.0f%s", winddir, "°")) * 0.68f;

            // Arrow radii from the compass centre: r1 is the tip, r2 the two side points, r3 the
            // inner notch, and r4 the inner end of the tick marks.
            final int r1 = 20;
            final int r2 = 12;
            final int r3 = 14;
            final int r4 = r1 + 2;
            // Half-spread of the arrowhead in degrees; the side points sit 30° either side of the
            // wind bearing.
            int angle = 30;
            // The compass centre is (x_display2 + 20, y_display2); addX2/addY2 nudge only the
            // N/E/S/W letters by one pixel.
            int addX = 20;
            int addY = 0;
            int addX2 = -1;
            int addY2 = -1;

            if (!isSelected3) {

                for (int i = 0; i < 16 ; i ++) {
                    // The step times 16 equals 2π, so i runs once round the circle; subtracting
                    // π/2 puts i = 0 at the top of the screen (N) and i = 4 at the right (E),
                    // because screen y grows downward.
                    double azimuth_angle = 0.39269908169872414 * i - Math.PI / 2;
                    int r_pos = r4 + 12;
                    String dir = "";

                    switch (i) {
                        case 0: dir = "N"; break;

                        case 4: dir = "E"; break;

                        case 8: dir = "S"; break;

                        case 12: dir = "W"; break;
                    }

                    // (i + 4) % 4 is 0 only for i = 0, 4, 8 and 12, the four indices that get a
                    // letter; the other directions get ticks only.
                    if ((i + 4) % 4 == 0) {
                        poseStack.pushPose();
                        poseStack.scale(0.68f,0.68f,0.68f);
                        // Positions are divided by 0.68 because the pose was just scaled by 0.68,
                        // so the letter lands at its unscaled spot: r_pos = 34 becomes 50 scaled
                        // units.
                        guiGraphics.drawString(font, dir, (int) ((x_display2+addX+addX2)/0.68 + (r_pos/0.68) * Math.cos(azimuth_angle)), (int) ((y_display2+addY+addY2)/0.68 + (r_pos/0.68) * Math.sin(azimuth_angle)), -1);

                        poseStack.popPose();
                    }}

            }

            // The text block is drawn under the same 0.68 scale as the letters, and is lifted one
            // unit in z.
            poseStack.pushPose();
            poseStack.scale(0.68f,0.68f,0.68f);
            poseStack.translate(0,0,1);

            if (!isSelected3) {
                // Monitor layout: max speed at the upper right of the anchor, centred current
                // speed with its unit below it, status above, and atmosphere values to the left.
                guiGraphics.drawString(font, "Max:", x_display + 40 , y_display - 25, text_color_wmax);
                guiGraphics.drawString(font, String.format("%.0f", WindMaxToWrite), x_display + 40 , y_display - 15, text_color_wmax);
                guiGraphics.drawString(font, String.format("%s", wsunits), (int) (x_display - TextShiftWu/2), y_display + 10, text_color_ws);
                guiGraphics.drawString(font, String.format("%.1f", WindSpeedToWrite), (int) (x_display - TextShiftWs/2), y_display, text_color_ws);
                guiGraphics.drawString(font, String.format("%s", reading_status), x_display + 15, y_display - 38, -1);
                // Real values are shown only while a probe or anemometer link is active; otherwise
                // the lines show placeholders in the current unit.
                if (probestatus==1||anemometerstatus==1){
                    guiGraphics.drawString(font, String.format("Temp: %.1f%s", temperatureToOutput,units2), x_display - 85, y_display - 38, 12434877);
                    guiGraphics.drawString(font, String.format("Dew: %.1f%s", dewToOutput,units2), x_display - 85, y_display - 28, 12434877);
                    guiGraphics.drawString(font, String.format("RH: %.1f%s", humidity,"%"), x_display - 85, y_display - 18, 12434877);
                }
                else{
                    guiGraphics.drawString(font, String.format("Temp: _._%s", units2), x_display - 85, y_display - 38, 12434877);
                    guiGraphics.drawString(font, String.format("Dew: _._%s", units2), x_display - 85, y_display - 28, 12434877);
                    guiGraphics.drawString(font, String.format("RH: _._%s", "%"), x_display - 85, y_display - 18, 12434877);
                }
            } else {
                // The 3D anemometer always shows its own readings, taken at the player's position
                // in the tick pass.
                guiGraphics.drawString(font, String.format("Temp: %.1f%s", temperatureToOutput,units2), x_display - 85, y_display - 38, 12434877);
                guiGraphics.drawString(font, String.format("Dew: %.1f%s", dewToOutput,units2), x_display - 85, y_display - 28, 12434877);
                guiGraphics.drawString(font, String.format("RH: %.1f%s", humidity,"%"), x_display - 85, y_display - 18, 12434877);

            }

            poseStack.popPose();

            if (!isSelected3){
                // Multiplying the model-view stack by the GUI pose lets the arrow and ticks use
                // the same unscaled GUI coordinates as the compass centre.
                Matrix4fStack matrix4fStack = RenderSystem.getModelViewStack();
                matrix4fStack.pushMatrix();
                matrix4fStack.mul(poseStack.last().pose());
                matrix4fStack.translate(0.5f,0.5f,0.5f);

                // The stack change reaches the shader only when applied, so this has to follow the
                // mul and translate.
                RenderSystem.applyModelViewMatrix();
                RenderSystem.enableBlend();
                RenderSystem.depthMask(true);
                RenderSystem.enableDepthTest();
                // The position-colour shader matches the POSITION_COLOR format used by both
                // builders below.
                RenderSystem.setShader(GameRenderer::getPositionColorShader);
                RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
                RenderSystem.defaultBlendFunc();

                Tesselator tesselator = Tesselator.getInstance();

                // One quad forms the arrowhead, with vertices in the order tip, left side, inner
                // notch, right side.
                BufferBuilder triangleBuilder = tesselator.begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_COLOR);
                // Subtracting 90 turns bearing 0 toward the top of the screen: for winddir = 90
                // the tip lands 20 px right of the centre, at angle 0.
                triangleBuilder.addVertex  ((float) (x_display2+addX + r1 * Math.cos(Math.toRadians(winddir - 90))), (float) (y_display2+addY +r1 * Math.sin(Math.toRadians(winddir - 90))), -0.1f).setColor(r/255.0f, g/255.0f, b/255.0f, 1);
                triangleBuilder.addVertex  ((float) (x_display2+addX + r2 * Math.cos(Math.toRadians(winddir - angle - 90))),(float) (y_display2+addY + r2 * Math.sin(Math.toRadians(winddir - angle - 90))), -0.1f).setColor(0, 0.5f, 0.5f, 0.5f);
                // The notch at r3 = 14 lies between the side points (r2 = 12) and the tip (r1 =
                // 20), giving the head a concave back.
                triangleBuilder.addVertex  ((float) (x_display2+addX + r3 * Math.cos(Math.toRadians(winddir - 90))), (float) (y_display2+addY +r3 * Math.sin(Math.toRadians(winddir - 90))), -0.1f).setColor(r/255.0f, g/255.0f, b/255.0f, 0.5f);
                triangleBuilder.addVertex  ((float) (x_display2+addX + r2 * Math.cos(Math.toRadians(winddir + angle - 90))),(float) (y_display2+addY + r2 * Math.sin(Math.toRadians(winddir + angle - 90))), -0.1f).setColor(0, 0.5f, 0.5f, 0.5f);

                MeshData meshData = triangleBuilder.build();

                // A builder with no finished geometry yields null, so drawing is skipped in that
                // case.
                if (meshData != null) {
                    BufferUploader.drawWithShader(meshData);
                }
                // DEBUG_LINES takes vertices in pairs, one pair per tick mark.
                BufferBuilder lineBuilder = tesselator.begin(VertexFormat.Mode.DEBUG_LINES, DefaultVertexFormat.POSITION_COLOR);

                for (int i =0 ; i<16; i++){
                    double azimuth_angle = 0.39269908169872414 * i - Math.PI / 2;
                    int r_length = 4;
                    // Tick lengths: 9 for the four cardinal directions, 7 for i = 2, 6, 10, 14
                    // (midway between them), and 4 for the rest; each runs outward from r4 = 22.
                    if ((i + 4) % 4 == 0){
                        r_length = 9;
                    } else if ((i + 2) % 4 == 0) {
                        r_length = 7;
                    }


                    lineBuilder.addVertex((float) (x_display2+addX + r4 * Math.cos(azimuth_angle)), (float) (y_display2+addY +r4 * Math.sin(azimuth_angle)), 0f).setUv(0f, 0f).setColor(-1).setNormal((float) Math.cos(azimuth_angle), (float) Math.sin(azimuth_angle), 0f);
                    lineBuilder.addVertex((float) (x_display2+addX + (r4 + r_length) * Math.cos(azimuth_angle)), (float) (y_display2+addY + (r4 + r_length) * Math.sin(azimuth_angle)), 0f).setUv(0f, 0f).setColor(-1).setNormal((float) Math.cos(azimuth_angle), (float) Math.sin(azimuth_angle), 0f);}

                // Popping the stack does not change the matrix applied to the shader, so the lines
                // drawn just after still use the pushed transform.
                matrix4fStack.popMatrix();

                meshData = lineBuilder.build();

                if (meshData != null) {
                    BufferUploader.drawWithShader(meshData);
                }
                // Re-applies the popped stack, so later GUI drawing is back on the matrix it had
                // before this block.
                RenderSystem.applyModelViewMatrix();

                RenderSystem.disableBlend();
                RenderSystem.defaultBlendFunc();
            }
        }
    }


    /**
     * Runs every client tick to animate the vane from the wind at the player; with no 3D
     * anemometer in hand the wind is 0 and the vane only slows down.
     */
    private static void onClientTick(ClientTickEvent.Pre event) {
        ticksClient++;

        Minecraft mc = Minecraft.getInstance();
        Level level = mc.level;

        if (level != null && mc.player != null) {

            Player player=mc.player;

            ItemStack stack2 = null;

                    // Main hand is checked last, so it wins when both hands hold a 3D anemometer.
                    if (player.getOffhandItem().is(ModItems.HANDHELD_ANEMOMETER3D.get())) stack2 = player.getOffhandItem();
                    if (player.getMainHandItem().is(ModItems.HANDHELD_ANEMOMETER3D.get())) stack2 = player.getMainHandItem();

            double windspeed1=0;
                    if(stack2!=null){
                Vec3 wind1=AirData.getWind1(mc.player.blockPosition(),level);
                // atan2(-x, z) turns the wind vector into a bearing, and floorMod folds negatives
                // into 0..359: (0,0,1) gives 0, (-1,0,0) gives 90, and (1,0,0) gives -90, folded
                // to 270.
                winddiritem=Math.floorMod( (int)( Math.toDegrees(Math.atan2(-wind1.x, wind1.z))),360);
                        windspeed1 = wind1.length();}
                // This ratio gates the update below: it is NaN only when windspeed1 is NaN, and
                // then the vane state is left untouched for this tick.
                double windSpeedFactor2 = (Math.pow(windspeed1, 2) + 100) / (Math.pow(windspeed1, 2) + 2000);

                if (!Double.isNaN(windSpeedFactor2)) {
                    final double rotMax = 110.;
                    // Target spin for the current wind: windspeed1 = 10 gives 10 · 1.609 / 0.1875
                    // · 3.6 / 2π · 0.5 ≈ 24.6 degrees per tick.
                    final double maxSpeed = (windspeed1*1.609/0.1875*3.6/(2*Math.PI))*0.5;

                    // Acceleration is windspeed1 / 5 per tick while below the target: at 10 the
                    // speed climbs by 2 per tick until it passes 24.6, never above 110.
                    if (smoothAngleRotationalVel < maxSpeed) smoothAngleRotationalVel += (float) windspeed1 / 5;
                    if (smoothAngleRotationalVel > rotMax) smoothAngleRotationalVel = (float) rotMax;

                    // Wrapping before the step keeps prevSmoothAngle and smoothAngle on the same
                    // side of the wrap for the tick's delta.
                    if (smoothAngle >= 180) smoothAngle -= 360.f;
                    prevSmoothAngle=smoothAngle;
                    smoothAngle +=smoothAngleRotationalVel;

                    // Drag subtracts 0.01 and then keeps 99%: a speed of 10 becomes (10 - 0.01) ·
                    // 0.99 ≈ 9.89.
                    smoothAngleRotationalVel = smoothAngleRotationalVel - 0.01f;
                    smoothAngleRotationalVel = smoothAngleRotationalVel * 0.99f;

                    if (smoothAngleRotationalVel <= 0) smoothAngleRotationalVel = 0;
                }}
    }

    private static void onPlayerTick(PlayerTickEvent.Pre event) {
        // The event fires for every player on both logical sides; only the local player's client
        // tick counts, so the 20 and 200 tick cadences hold and no other thread runs this.
        if (event.getEntity() != Minecraft.getInstance().player) return;
        // Counted only for the local player, so ticks % 20 and ticks % 200 follow that player's
        // ticks.
        ticks++;
        Minecraft mc = Minecraft.getInstance();
        Level level = mc.level;

        if (level != null && mc.player != null){
            Player player = mc.player;

            // All sampling, layout and unit work runs once every 20 ticks; onRender redraws those
            // results every frame.
            if (ticks % 20 == 0) {
                ItemStack stack = null;
                ItemStack stack2 = null;
                // A probe monitor qualifies in a hand only when the other hand holds no
                // anemometer, 3D anemometer or probe monitor; with monitors in both hands neither
                // qualifies and stack stays null.
                if (player.getMainHandItem().is(ModItems.PROBE_MONITOR)
                        && !player.getOffhandItem().is(ModItems.HANDHELD_ANEMOMETER.get())
                        && !player.getOffhandItem().is(ModItems.HANDHELD_ANEMOMETER3D.get())
                        && !player.getOffhandItem().is(ModItems.PROBE_MONITOR.get())) stack = player.getMainHandItem();
                if (player.getOffhandItem().is(ModItems.PROBE_MONITOR)
                        && !player.getMainHandItem().is(ModItems.HANDHELD_ANEMOMETER.get())
                        && !player.getMainHandItem().is(ModItems.HANDHELD_ANEMOMETER3D.get())
                        && !player.getMainHandItem().is(ModItems.PROBE_MONITOR.get())) stack = player.getOffhandItem();

                // As in the client tick, the main hand is checked last and wins when both hands
                // hold a 3D anemometer.
                if (player.getOffhandItem().is(ModItems.HANDHELD_ANEMOMETER3D.get()))
                    stack2 = player.getOffhandItem();
                if (player.getMainHandItem().is(ModItems.HANDHELD_ANEMOMETER3D.get()))
                    stack2 = player.getMainHandItem();

                if (stack != null) {
                    isSelected2 = true;

                    // Anchors follow the configured corner; TOP_LEFT gives x_display2 = 45,
                    // y_display2 = 40, so x_display = (45 + 18) / 0.68 = 92 and y_display = (40 -
                    // 5) / 0.68 = 51 after truncation. Unlisted positions fall to the bottom-left
                    // default.
                    switch (WindmeterClientConfig.dataDisplayPosition) {
                        case TOP_LEFT -> {
                            x_display2 = 45;
                            x_display = (int) ((x_display2+18) / 0.68);
                            y_display2 = 40;
                            y_display = (int) ((y_display2-5) / 0.68);
                        }
                        case TOP_RIGHT -> {
                            x_display2 = Minecraft.getInstance().getWindow().getGuiScaledWidth() - 80;
                            x_display = (int) ((x_display2 + 18) / 0.68);
                            y_display2 = 40;
                            y_display = (int) ((y_display2 - 5) / 0.68);
                        }
                        case TOP_MIDDLE ->  {
                            x_display2 = (int) (Minecraft.getInstance().getWindow().getGuiScaledWidth()/2.- 20);
                            x_display = (int) ((x_display2+18) / 0.68);
                            y_display2 = 40;
                            y_display =(int) ((y_display2-5) / 0.68);
                        }
                        case BOTTOM_RIGHT -> {
                            x_display2 = Minecraft.getInstance().getWindow().getGuiScaledWidth() - 80;
                            x_display = (int) ((x_display2 + 18) / 0.68);
                            y_display2 = Minecraft.getInstance().getWindow().getGuiScaledHeight() - 43;
                            y_display = (int) ((y_display2 - 5) / 0.68);
                        }
                        default -> {
                            x_display2 = 45;
                            x_display = (int) ((x_display2 + 18) / 0.68);
                            y_display2 = Minecraft.getInstance().getWindow().getGuiScaledHeight() - 43;
                            y_display = (int) ((y_display2 - 5) / 0.68);
                        }
                    }
                    // Uses the statuses from the previous 20-tick pass, because this pass reads
                    // them from the stack only below.
                    if (probestatus==0&&anemometerstatus==0){
                        windspeed=0;
                        winddir=0;
                    }


                    // Max speed is read from the monitor stack, defaulting to 0 when the component
                    // is absent.
                    if (stack.get(ModDataComponents.MAX_WS) != null)
                        windmax = stack.get(ModDataComponents.MAX_WS);
                    else windmax = 0;

                    // The § sequences are Minecraft formatting codes inside the string. The
                    // channel shown here is likewise the one read on the previous pass.
                    if(probestatus==1&&anemometerstatus!=1) reading_status="§7 Reading §6probe";
                    else reading_status="§7 Channel:§4 "+channel;


                    //setchannel
                    if (stack.get(ModDataComponents.MONITOR_CHANNEL) != null)
                        channel = stack.get(ModDataComponents.MONITOR_CHANNEL);
                    else channel = 0;

                    if (stack.get(ModDataComponents.PROBE_STATUS)!=null) probestatus = stack.get(ModDataComponents.PROBE_STATUS);
                    else probestatus=0;
                    if (stack.get(ModDataComponents.ANEMOMETER_STATUS)!=null) anemometerstatus = stack.get(ModDataComponents.ANEMOMETER_STATUS);
                    else anemometerstatus=0;

                    // Live readings need a stored probe position and the player in the overworld;
                    // otherwise the else branch asks for setup and zeroes the readings.
                    if (stack.get(ModDataComponents.PROBE_POSITION) != null&&level.dimension()== Level.OVERWORLD) {
                        BlockPos probepos = stack.get(ModDataComponents.PROBE_POSITION);
                        if (!player.hasContainerOpen()){
                            if (isSelected2) {
                               hideData=false;
                                if  (!(probestatus==1)&&!(anemometerstatus==1)){
                                    // With neither link active, the action-bar message replaces
                                    // readings, and the wind fields keep the zeroes set above.
                                    player.displayClientMessage(Component.translatable("No signal"), true);
                                }else{
                                if (!(probepos == null)) {
                                    Vec3 vec3 = new Vec3(probepos.getX(), probepos.getY(), probepos.getZ());
                                    // Wind is sampled at the probe's block, not the player's, and
                                    // turned into magnitude and bearing the same way as in
                                    // onClientTick.
                                    Vec3 wind=AirData.getWind1(probepos,level);
                                    windspeed = wind.length();
                                    winddir=Math.floorMod( (int)( Math.toDegrees(Math.atan2(-wind.x, wind.z))),360);
                                }
                                // The atmosphere is re-read every 200 ticks or when the probe
                                // position differs from oldPos; between those reads the older
                                // values stay on screen.
                                if (ticks % 200 == 0 || !(probepos == oldPos)) {
                                    // The list is read by index: 0 is temperature, 1 is dew point,
                                    // 2 is relative humidity.
                                    List<Float> AtmosphericData=AirData.getAtmosphericDataClient2(probepos.getCenter(),level);
                                    temperature=AtmosphericData.get(0);
                                    dew=AtmosphericData.get(1);
                                    humidity=AtmosphericData.get(2);
                                    oldPos = probepos;
                                }} }
                        } else {
                            // An open container hides the overlay via hideData and zeroes the
                            // wind, so stale values do not reappear when it closes.
                            if (isSelected2) {hideData=true;
                                WindSpeedToWrite = 0;
                                windspeed = 0;
                                winddir = 0;
                            }
                        }
                    } else {
                        if (isSelected2) {
                            // Without a probe position or outside the overworld, both statuses are
                            // reset, so the next pass also zeroes speed and bearing.
                            player.displayClientMessage(Component.translatable("Right click a probe or set a channel"), true);
                            WindSpeedToWrite = 0;
                            anemometerstatus = 0;
                            probestatus = 0;
                            winddir = 0;
                            windspeed=0;
                        } else {
                            anemometerstatus = 0;
                            probestatus = 0;
                        }
                    }
                    // Conversion is value · factor + offset from the base unit labelled °C: 20
                    // gives 68 °F, or 293.15 K.
                    float factor_temp = 1;
                    float factor_temp2 = 0;
                    switch (WindmeterClientConfig.tempUnits) {
                        case FAHRENHEIT -> {
                            factor_temp = 1.8f;
                            factor_temp2 = 32f;
                            units2 = "°F";
                        }
                        case KELVIN -> {
                            factor_temp = 1.f;
                            factor_temp2 = 273.15f;
                            units2 = "K";
                        }
                        default -> {
                            factor_temp = 1.f;
                            units2 = "°C";
                        }
                            }
                    // Readings are clamped to -273.15 before conversion, so the Kelvin output is
                    // at least 0.
                    if (temperature < -273.15) temperature = -273.15f;
                    if (dew < -273.15) dew = -273.15f;
                    temperatureToOutput = temperature * factor_temp + factor_temp2;
                    dewToOutput = dew * factor_temp + factor_temp2;

                    // The default branch comes first in the source but still runs only for an
                    // unlisted unit, showing the base mph values unchanged.
                    switch (WindmeterClientConfig.windUnits) {
                        default:
                            wsunits = "mph";
                            WindSpeedToWrite = windspeed;
                            WindMaxToWrite=windmax;
                            break;
                        case KMH:
                            wsunits = "km/h";
                            WindSpeedToWrite = windspeed * 1.609;
                            WindMaxToWrite = windmax * 1.609;
                            break;
                        case MPS:
                            wsunits = "m/s";
                            WindSpeedToWrite = windspeed * 0.44704;
                            WindMaxToWrite = windmax * 0.44704;
                            break;
                        case BEAUFORT:
                            wsunits = "bft";
                            // Beaufort from m/s uses B = (v / 0.836)^(2/3): 20 mph → 8.94 m/s →
                            // 10.70 → about 4.9 bft.
                            WindSpeedToWrite = Math.pow((windspeed * 0.44704) / (0.836), 2.0 / 3);
                            WindMaxToWrite = Math.pow((windmax * 0.44704) / (0.836), 2.0 / 3);

                            break;
                        case KTS:
                            wsunits = "kts";
                            WindSpeedToWrite = windspeed * 0.868976;
                            WindMaxToWrite = windmax * 0.868976;
                            break;
                    }
                    // Only the current speed is capped at 999.9 here; the max is left as
                    // converted.
                    if (WindSpeedToWrite > 999.9) WindSpeedToWrite = 999.9;
                    // The bands cover the raw windspeed in steps of 32, 60, 80, 120, 150, 180, 210
                    // and 255. For example, 70 falls in 60..80 and sets r = 39, g = 245, b = 49. A
                    // NaN speed matches no band and keeps the previous colours.
                    if (windspeed < 32) {
                        text_color_ws = 2580981;
                        r = 39;
                        g = 97;
                        b = 245;
                    }
                    // The max-speed colour uses the same thresholds on windmax, independently of
                    // the current speed.
                    if (windmax < 32) text_color_wmax = 2580981;
                    if (windspeed >= 32 && windspeed < 60) {
                        text_color_ws = 2605813;
                        r = 39;
                        g = 194;
                        b = 245;
                    }
                    if (windmax >= 32 && windmax < 60) text_color_wmax = 2605813;
                    if (windspeed >= 60 && windspeed < 80) {
                        text_color_ws = 2618673;
                        r = 39;
                        g = 245;
                        b = 49;
                    }
                    if (windmax >= 60 && windmax < 80) text_color_wmax = 2618673;
                    if (windspeed >= 80 && windspeed < 120) {
                        text_color_ws = 10018335;
                        r = 152;
                        g = 222;
                        b = 31;
                    }
                    if (windmax >= 80 && windmax < 120) text_color_wmax = 10018335;
                    if (windspeed >= 120 && windspeed < 150) {
                        text_color_ws = 16118311;
                        r = 245;
                        g = 242;
                        b = 39;
                    }
                    if (windmax >= 120 && windmax < 150) text_color_wmax = 16118311;
                    if (windspeed >= 150 && windspeed < 180) {
                        text_color_ws = 16098855;
                        r = 245;
                        g = 166;
                        b = 39;
                    }
                    if (windmax >= 150 && windmax < 180) text_color_wmax = 16098855;
                    if (windspeed >= 180 && windspeed < 210) {
                        text_color_ws = 16066343;
                        r = 245;
                        g = 39;
                        b = 39;
                    }
                    if (windmax >= 180 && windmax < 210) text_color_wmax = 16066343;
                    if (windspeed >= 210 && windspeed < 255) {
                        text_color_ws = 16066522;
                        r = 245;
                        g = 39;
                        b = 218;
                    }
                    if (windmax >= 210 && windmax < 255) text_color_wmax = 16066522;
                    if (windspeed >= 255) {
                        text_color_ws = 8462302;
                        r = 129;
                        g = 31;
                        b = 222;
                    }
                    if (windmax >= 255) text_color_wmax = 8462302;

                } else isSelected2 = false;

                // The 3D anemometer recomputes the same anchors, overwriting the monitor's when
                // both are held.
                if (stack2 != null) {
                    isSelected3 = true;
                    switch (WindmeterClientConfig.dataDisplayPosition) {
                        case TOP_LEFT -> {
                            x_display2 = 45;
                            x_display = (int) ((x_display2+18) / 0.68);
                            y_display2 = 40;
                            y_display = (int) ((y_display2-5) / 0.68);
                        }
                        case TOP_RIGHT -> {
                            x_display2 = Minecraft.getInstance().getWindow().getGuiScaledWidth() - 80;
                            x_display = (int) ((x_display2 + 18) / 0.68);
                            y_display2 = 40;
                            y_display = (int) ((y_display2 - 5) / 0.68);
                        }
                        case TOP_MIDDLE -> {
                            x_display2 = (int) (Minecraft.getInstance().getWindow().getGuiScaledWidth()/2. - 20);
                            x_display = (int) ((x_display2+18) / 0.68);
                            y_display2 = 40;
                            y_display =(int) ((y_display2-5) / 0.68);
                        }
                        case BOTTOM_RIGHT -> {
                            x_display2 = Minecraft.getInstance().getWindow().getGuiScaledWidth() - 80;
                            x_display = (int) ((x_display2 + 18) / 0.68);
                            y_display2 = Minecraft.getInstance().getWindow().getGuiScaledHeight() - 43;
                            y_display = (int) ((y_display2 - 5) / 0.68);
                        }
                        default -> {
                            x_display2 = 45;
                            x_display = (int) ((x_display2+18) / 0.68);
                            y_display2 = Minecraft.getInstance().getWindow().getGuiScaledHeight() - 43;
                            y_display = (int) ((y_display2 - 5) / 0.68);
                        }
                    }

                        if (!player.hasContainerOpen()){
                            if (isSelected3) {
                               hideData=false;

                                 // The atmosphere is read one block above the player's position,
                                 // at once on the first pass after pickup and every 200 ticks
                                 // after that.
                                 if (ticks % 200 == 0||!readingLock) {
                                            List<Float> AtmosphericData = AirData.getAtmosphericDataClient2(
                                                    player.blockPosition().above().getCenter(), level);
                                            temperature = AtmosphericData.get(0);
                                            dew = AtmosphericData.get(1);
                                            humidity = AtmosphericData.get(2);
                                            readingLock = true;
                                            // Recording the player's position here makes a held
                                            // monitor's next check see a changed position and
                                            // re-read at its probe.
                                            oldPos = player.blockPosition();
                                        }

                            // Same unit conversion and clamping as the monitor branch, applied to
                            // the readings taken at the player.
                            float factor_temp = 1;
                            float factor_temp2 = 0;
                            switch (WindmeterClientConfig.tempUnits) {
                                case FAHRENHEIT -> {
                                    factor_temp = 1.8f;
                                    factor_temp2 = 32f;
                                    units2 = "°F";
                                }
                                case KELVIN -> {
                                    factor_temp = 1.f;
                                    factor_temp2 = 273.15f;
                                    units2 = "K";
                                }
                                default -> {
                                    factor_temp = 1.f;
                                    units2 = "°C";
                                }
                            }
                            if (temperature < -273.15) temperature = -273.15f;
                            if (dew < -273.15) dew = -273.15f;
                            temperatureToOutput = temperature * factor_temp + factor_temp2;
                            dewToOutput = dew * factor_temp + factor_temp2;

                        }
                    } else {
                            // The open-container case only sets hideData here; the anemometer
                            // readings themselves are kept.
                            if (isSelected3) {hideData=true; }
                    }
                } else {
                    // Dropping the anemometer clears readingLock, so picking it up again reads the
                    // atmosphere on the first pass.
                    isSelected3 = false;
                    readingLock = false;
                }
            }
        }

    }
}
