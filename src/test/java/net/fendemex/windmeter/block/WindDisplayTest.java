/*
 * Tests a wind display that reads, by channel, from an anemometer placed once in the shared setup
 * with a 30 mph wind. The first test covers speed and peak output, unit conversion, the redstone
 * signal and its switch-off margin below the threshold, and the peak reset. The second shows that
 * a channel with no anemometer yields -1 on both server and client. Only the first test changes
 * the wind, and the second does not depend on it.
 */
package net.fendemex.windmeter.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.fendemex.windmeter.Game;
import net.fendemex.windmeter.block.custom.WindDisplayBlock;
import net.fendemex.windmeter.block.entity.WindDisplayBlockEntity;
import net.fendemex.windmeter.screen.custon.WindDisplayMenu;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class WindDisplayTest {
    private static ServerLevel level;

    @BeforeAll
    static void startWorld() {
        level = Game.start().overworld();
        Game.wind(-30, 0, 0);
        Game.anemometerOnChannel(new BlockPos(2, 64, 0), 5);
    }

    @Test
    void theDisplayShowsItsAnemometersWindAndSwitchesRedstoneAtTheThreshold() {
        BlockPos pos = new BlockPos(6, 64, 0);
        Game.place(pos, ModBlocks.WIND_DISPLAY_BLOCK);
        // Channel 5 is the anemometer's, and 20 is the threshold that the redstone checks below
        // refer to.
        Game.<WindDisplayMenu>menu(pos).setMenuChannel(5, 20);
        Game.escape();
        Game.tick(60);
        WindDisplayBlockEntity display = (WindDisplayBlockEntity) Game.client().level.getBlockEntity(pos);
        assertEquals(30, display.WindSpeedToOutput, 0.01);
        assertEquals(30, display.WindMaxToOutput, 0.01);
        assertEquals("mph", display.units);
        assertTrue(level.hasNeighborSignal(pos.north()), "30 mph is above the 20 mph threshold");

        Game.clientConfig("windunits", "\"KMH\"");
        Game.tick(10);
        // The speed converts as 30 mph × 1.609 = 48.27 km/h.
        assertEquals(48.27, display.WindSpeedToOutput, 0.01);
        assertEquals("kmh", display.units);
        // Restored so the later readings in this test compare in mph.
        Game.clientConfig("windunits", "\"MPH\"");

        Game.wind(-19, 0, 0);
        Game.tick(20);
        // At 19 the output stays on because it only switches off below 20 - 2 = 18, and the 17
        // that follows turns it off.
        assertTrue(level.getBlockState(pos).getValue(WindDisplayBlock.POWERED), "stays on down to the threshold - 2");
        Game.wind(-17, 0, 0);
        Game.tick(20);
        assertFalse(level.getBlockState(pos).getValue(WindDisplayBlock.POWERED));
        assertFalse(level.hasNeighborSignal(pos.north()));
        // Both the switch-on and the switch-off game events must have been recorded at the
        // display's position.
        assertTrue(level.getGameEvents().containsAll(List.of("block_activate@6, 64, 0", "block_deactivate@6, 64, 0")));

        assertEquals(30, display.WindMaxToOutput, 0.01);
        Game.interactionKey(true);
        Game.rightClick(pos);
        Game.interactionKey(false);
        Game.tick(10);
        assertEquals("Max wind speed reset", Game.lastChat());
        // After the reset the peak restarts from the current speed, 17.
        assertEquals(17, display.WindMaxToOutput, 0.01);
    }

    @Test
    void aDisplayOnAChannelWithoutAnemometerShowsNoSource() {
        BlockPos pos = new BlockPos(6, 64, 4);
        Game.place(pos, ModBlocks.WIND_DISPLAY_BLOCK);
        Game.<WindDisplayMenu>menu(pos).setMenuChannel(9, 0);
        Game.escape();
        Game.tick(60);
        WindDisplayBlockEntity server = (WindDisplayBlockEntity) level.getBlockEntity(pos);
        WindDisplayBlockEntity client = (WindDisplayBlockEntity) Game.client().level.getBlockEntity(pos);
        assertEquals(9, server.getChannel());
        assertEquals(9, client.getChannel());
        // -1 marks a missing source, both from OutputWind() on the server and in the client's
        // synced field.
        assertEquals(-1, server.OutputWind());
        assertEquals(-1, client.WindSpeedToOutput);
    }
}
