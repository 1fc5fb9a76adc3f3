/*
 * Checks that a wind logger on an anemometer's channel has logged speed, gust and direction on
 * both server and client after 300 ticks of steady wind, and that the client turns the direction
 * into a compass letter.
 */
package net.fendemex.windmeter.block;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.fendemex.windmeter.Game;
import net.fendemex.windmeter.block.entity.WindLoggerBlockEntity;
import net.fendemex.windmeter.screen.custon.WindLoggerMenu;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

class WindLoggerTest {
    @Test
    void theLoggerLogsSpeedGustAndDirectionOfItsAnemometer() {
        MinecraftServer server = Game.start();
        Game.wind(-10, 0, 0);
        Game.anemometerOnChannel(new BlockPos(2, 64, 0), 5);
        BlockPos pos = new BlockPos(6, 64, 0);
        Game.place(pos, ModBlocks.WIND_LOGGER_BLOCK);
        Game.<WindLoggerMenu>menu(pos).setMenuChannel(5, 0);
        Game.escape();
        Game.tick(300);

        for (WindLoggerBlockEntity logger : new WindLoggerBlockEntity[] {
                (WindLoggerBlockEntity) server.overworld().getBlockEntity(pos),
                (WindLoggerBlockEntity) Game.client().level.getBlockEntity(pos)}) {
            // With speed 10 held constant, the gust logged equals the speed.
            assertEquals(10, logger.windLogArray.getLast());
            assertEquals(10, logger.windGustLogArray.getLast());
            // The vector (-10, 0, 0) points toward -x, so the wind comes from the east and is
            // logged as sector 4.
            assertEquals(4, logger.windDirLogArray.getLast(), "sector 4, east");
        }
        assertEquals("E", ((WindLoggerBlockEntity) Game.client().level.getBlockEntity(pos)).OutputDirString());
    }
}
