/*
 * Checks that a temperature logger set to an anemometer's channel logs temperature, dew point and
 * humidity before and after a weather change, and that the server and client block entities hold
 * the same logs.
 */
package net.fendemex.windmeter.block;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.protomanly.pmweather.weather.Weather;

import java.util.List;

import net.fendemex.windmeter.Game;
import net.fendemex.windmeter.block.entity.TemperatureLoggerBlockEntity;
import net.fendemex.windmeter.screen.custon.TemperatureLoggerMenu;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class TemperatureLoggerTest {
    @Test
    void theLoggerLogsTemperatureDewPointAndHumidity() {
        MinecraftServer server = Game.start();
        Weather.set(Level.OVERWORLD, new Weather(Vec3.ZERO, 20, 10, 1013, 0, 0, 0));
        Game.anemometerOnChannel(new BlockPos(2, 64, 0), 5);
        BlockPos pos = new BlockPos(6, 64, 0);
        Game.place(pos, ModBlocks.TEMPERATURE_LOGGER_BLOCK);
        // Channel 5 matches the anemometer placed just above, the source the logger reads from.
        Game.<TemperatureLoggerMenu>menu(pos).setMenuChannel(5, 0);
        Game.escape();
        Game.tick(100);
        Weather.set(Level.OVERWORLD, new Weather(Vec3.ZERO, -3.5F, -8, 1013, 0, 0, 0));
        Game.tick(100);

        for (TemperatureLoggerBlockEntity logger : new TemperatureLoggerBlockEntity[] {
                (TemperatureLoggerBlockEntity) server.overworld().getBlockEntity(pos),
                (TemperatureLoggerBlockEntity) Game.client().level.getBlockEntity(pos)}) {
            assertEquals(5, logger.getChannel());
            // Values are kept in tenths, so 20 °C is 200 and -3.5 °C is -35. Entries 118 and 119
            // hold the readings before and after the weather change, in that order.
            assertEquals(List.of(200, -35), logger.temperatureLogArray.subList(118, 120));
            assertEquals(List.of(100, -80), logger.dewLogArray.subList(118, 120));
            // Humidity is also in tenths of a percent: 20 °C with a dew point of 10 °C gives 52.5
            // %, logged as 525.
            assertEquals(List.of(525, 710), logger.humidityLogArray.subList(118, 120));
        }
    }
}
