/*
 * Drives the channel and threshold screens of the anemometers, displays, loggers and the probe
 * monitor by pressing their buttons. It then checks the server's block entities, the saved channel
 * table and the item's components. One world serves all four tests; it starts with a 10 mph wind
 * and an anemometer already on channel 5, the channel the later tests pick as transmitting.
 * Whatever one test places or claims stays visible to the others. The helpers count the panels
 * drawn and open an anemometer with the interaction key held.
 */
package net.fendemex.windmeter.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;

import java.util.List;
import java.util.function.Supplier;

import net.fendemex.windmeter.Data.WindmeterData;
import net.fendemex.windmeter.Game;
import net.fendemex.windmeter.block.ModBlocks;
import net.fendemex.windmeter.block.entity.CupAnemometerBlockEntity;
import net.fendemex.windmeter.block.entity.TemperatureLoggerBlockEntity;
import net.fendemex.windmeter.block.entity.WeatherDisplayBlockEntity;
import net.fendemex.windmeter.block.entity.WindDisplayBlockEntity;
import net.fendemex.windmeter.block.entity.WindLoggerBlockEntity;
import net.fendemex.windmeter.component.ModDataComponents;
import net.fendemex.windmeter.item.ModItems;
import net.fendemex.windmeter.network.IsWasInteractionKeyHeldPacket;
import net.fendemex.windmeter.screen.custon.AnemometerMonitorScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ScreensTest {
    private static final BlockPos ANEMOMETER_ON_5 = new BlockPos(-3, 64, -3);
    private static MinecraftServer server;

    @BeforeAll
    static void startWorld() {
        server = Game.start();
        Game.wind(-10, 0, 0);
        // Channel 5 is taken from the start, so the occupied and transmitting checks have a known
        // channel.
        Game.anemometerOnChannel(ANEMOMETER_ON_5, 5);
    }

    @Test
    void everyAnemometerScreenStepsAndClaimsItsChannel() {
        List<Supplier<? extends Block>> family = List.of(ModBlocks.WINDMETER_BLOCK, ModBlocks.WINDMETER_HD_BLOCK,
                ModBlocks.CUP_ANEMOMETER_BLOCK, ModBlocks.COPPER_CUP_ANEMOMETER_BLOCK, ModBlocks.TX23_CUP_ANEMOMETER_BLOCK,
                ModBlocks.TX20_PROP_ANEMOMETER_BLOCK, ModBlocks.RICHARDS_ANEMOMETER_BLOCK);
        // A second player on the same host holds the interaction key too.
        ServerPlayer other = Game.guest();
        // The guest's key state goes straight to the server's handler.
        other.connection.handleCustomPayload(new IsWasInteractionKeyHeldPacket(true));
        for (int i = 0; i < family.size(); i++) {
            // Open blocks stand in the row at z 3, from x -3 to x 3. Roofed copies stand at z 6,
            // with stone three blocks above them.
            BlockPos pos = new BlockPos(i - 3, 64, 3);
            BlockPos roofed = new BlockPos(i - 3, 64, 6);
            Game.place(roofed.above(3), () -> Blocks.STONE);
            Game.place(roofed, family.get(i));
            openAnemometer(pos, family.get(i));
            assertEquals(1, panelsDrawn(), family.get(i).get() + " draws its panel once a frame");
            // The other player opens a roofed one while the host's screen is open.
            other.connection.handleUseItemOn(InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(roofed), Direction.UP, roofed, false));
            Game.press("+100", 0);
            Game.press("-10", 0);
            for (int step = 0; step < i; step++) {
                Game.press("-1", 0);
            }
            // Starting from 0, +100 and -10 reach 90, and each -1 steps down by one. Block i
            // therefore ends on 90 - i: the first on 90 and the seventh on 84.
            assertTrue(Game.screenTexts().contains(String.valueOf(90 - i)), family.get(i).get() + ": " + Game.screenTexts());
            Game.press("Confirm", 0);
            assertTrue(Game.screenTexts().contains("Request sent"), family.get(i).get() + ": " + Game.screenTexts());
            // Confirming records the block's y, 64, in the table under the chosen channel.
            assertEquals(64, WindmeterData.requestData(server).posArrayY.get(90 - i));
            Game.escape();
        }
        server.getPlayerList().remove(other);
        Game.command("/windmeter occupied_channels");
        // Only channel 5 and the seven open blocks' channels are taken. The roofed copies and the
        // guest claimed none.
        assertEquals("Occupied channels: [5, 84, 85, 86, 87, 88, 89, 90]", Game.lastChat());
        // x 3 in the z 3 row is the seventh block, which claimed 84.
        Game.rightClick(new BlockPos(3, 64, 3));
        assertTrue(Game.screenTexts().contains("84"), "the screen opens on the current channel");
        Game.escape();

        BlockPos second = new BlockPos(4, 64, -1);
        openAnemometer(second, ModBlocks.CUP_ANEMOMETER_BLOCK);
        Game.press("+1", 0);
        Game.press("+1", 0);
        Game.press("+1", 0);
        Game.press("+1", 0);
        assertFalse(Game.screenTexts().contains("Selected channel is occupied"));
        // Four presses from 0 reach 4 without a warning; this fifth press reaches 5, which is
        // taken, so Confirm is refused.
        Game.press("+1", 0);
        Game.press("Confirm", 0);
        assertTrue(Game.screenTexts().contains("Selected channel is occupied"));
        // The refused block keeps channel 0, and channel 5 still points at the first anemometer's
        // x, -3.
        assertEquals(0, ((CupAnemometerBlockEntity) server.overworld().getBlockEntity(second)).getChannel());
        assertEquals(-3, WindmeterData.requestData(server).posArrayX.get(5));
        Game.escape();

        BlockPos roofed = new BlockPos(4, 64, -4);
        Game.place(roofed.above(3), () -> Blocks.STONE);
        // With stone three above, the placement check fails and the screen refuses to set any
        // channel.
        openAnemometer(roofed, ModBlocks.CUP_ANEMOMETER_BLOCK);
        assertTrue(Game.screenTexts().contains("Channel cannot be set because placement is invalid"));
        Game.escape();
        // Releases the key that openAnemometer left held.
        Game.interactionKey(false);
    }

    @Test
    void displayAndLoggerScreensStepTheThresholdInTheClientsUnitAndSendMph() {
        // The threshold is shown and stepped in km/h, while the block entity stores mph.
        Game.clientConfig("windunits", "\"KMH\"");
        for (int x = 0; x <= 1; x++) {
            BlockPos pos = new BlockPos(x, 64, -3);
            Game.place(pos, x == 0 ? ModBlocks.WIND_DISPLAY_BLOCK : ModBlocks.WIND_LOGGER_BLOCK);
            Game.rightClick(pos);
            assertTrue(Game.screenTexts().contains("Redstone wind speed output [kmh]"));
            assertEquals(1, panelsDrawn());
            for (int step = 0; step < 5; step++) {
                Game.press("+1", 0);
            }
            // The second argument picks the row: row 0 steps the channel to 5, and row 1 steps the
            // threshold to 10 + 10 + 1 = 21.
            Game.press("+10", 1);
            Game.press("+10", 1);
            Game.press("+1", 1);
            assertTrue(Game.screenTexts().containsAll(List.of("5", "21", "Selected channel is transmitting")), Game.screenTexts().toString());
            Game.press("Confirm", 0);
            Game.tick(10);
            Object entity = server.overworld().getBlockEntity(pos);
            int channel = x == 0 ? ((WindDisplayBlockEntity) entity).getChannel() : ((WindLoggerBlockEntity) entity).getChannel();
            int mph = x == 0 ? ((WindDisplayBlockEntity) entity).getRedstoneWS() : ((WindLoggerBlockEntity) entity).getRedstoneWS();
            assertEquals(5, channel);
            // 21 km/h divided by 1.609 is 13.05, stored as 13 mph.
            assertEquals(13, mph, "21 km/h");
            Game.escape();
        }
        // Puts mph back for the other tests.
        Game.clientConfig("windunits", "\"MPH\"");
    }

    @Test
    void weatherDisplayAndTemperatureLoggerScreensPickATransmittingChannel() {
        for (int x = 0; x <= 1; x++) {
            BlockPos pos = new BlockPos(x, 64, -5);
            Game.place(pos, x == 0 ? ModBlocks.WEATHER_DISPLAY_BLOCK : ModBlocks.TEMPERATURE_LOGGER_BLOCK);
            Game.rightClick(pos);
            assertEquals(1, panelsDrawn());
            for (int step = 0; step < 4; step++) {
                Game.press("+1", 0);
            }
            // Four presses reach channel 4, which nothing transmits on; the fifth reaches 5.
            assertFalse(Game.screenTexts().contains("Selected channel is transmitting"));
            Game.press("+1", 0);
            assertTrue(Game.screenTexts().contains("Selected channel is transmitting"));
            Game.press("Confirm", 0);
            Game.tick(10);
            Object entity = server.overworld().getBlockEntity(pos);
            assertEquals(5, x == 0 ? ((WeatherDisplayBlockEntity) entity).getChannel() : ((TemperatureLoggerBlockEntity) entity).getChannel());
            Game.escape();
        }
    }

    @Test
    void theMonitorScreenPicksTheChannelTheItemFollows() {
        ItemStack monitor = Game.hold(ModItems.PROBE_MONITOR);
        Game.use();
        assertInstanceOf(AnemometerMonitorScreen.class, Game.client().screen);
        assertEquals(1, panelsDrawn());
        // +10 and five -1 presses step from 0 to 5.
        Game.press("+10", 0);
        Game.press("-1", 0);
        Game.press("-1", 0);
        Game.press("-1", 0);
        Game.press("-1", 0);
        Game.press("-1", 0);
        assertTrue(Game.screenTexts().containsAll(List.of("5", "Selected channel is transmitting")));
        Game.press("Confirm", 0);
        // Forty ticks let the monitor bind to the anemometer that transmits on channel 5.
        Game.tick(40);
        assertEquals(5, monitor.get(ModDataComponents.MONITOR_CHANNEL));
        assertEquals(ANEMOMETER_ON_5, monitor.get(ModDataComponents.PROBE_POSITION));
        Game.escape();
        // Empties the hand so the monitor does not affect the other tests.
        Game.hold(Items.AIR);
    }

    /** Draws a frame and counts the textured quads drawn: the open screen's panel. */
    private static long panelsDrawn() {
        Game.frame(0);
        // The screens' checks expect exactly one draw in this format per frame, so any extra
        // textured draw raises the count above 1.
        return BufferUploader.drawn().stream().filter(d -> d.mesh().format() == DefaultVertexFormat.POSITION_TEX).count();
    }

    /** Places the anemometer, waits for its placement check, and opens its screen with the interaction key held. */
    private static void openAnemometer(BlockPos pos, Supplier<? extends Block> block) {
        Game.place(pos, block);
        Game.tick(40);
        Game.interactionKey(true);
        Game.rightClick(pos);
    }
}
