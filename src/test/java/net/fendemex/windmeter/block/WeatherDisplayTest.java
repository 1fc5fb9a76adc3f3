/*
 * Checks the client copy of a weather display set to an anemometer's channel. It covers the
 * converted temperature and dew point, the humidity, three risk labels and a fire risk that
 * depends on the anemometer's wind. It then checks the running max and min after a switch to
 * Celsius, and their reset by a right click while the interaction key is held.
 */
package net.fendemex.windmeter.block;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.protomanly.pmweather.weather.Weather;

import net.fendemex.windmeter.Game;
import net.fendemex.windmeter.block.entity.WeatherDisplayBlockEntity;
import net.fendemex.windmeter.screen.custon.WeatherDisplayMenu;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class WeatherDisplayTest {
    @Test
    void theDisplayShowsAirRisksAndFireRiskInTheClientsUnits() {
        Game.start();
        Weather.set(Level.OVERWORLD, new Weather(new Vec3(-30, 0, 0), 20, 10, 1013, 1.3F, 0.7F, 0.2F));
        Game.anemometerOnChannel(new BlockPos(2, 64, 0), 5);
        BlockPos pos = new BlockPos(6, 64, 0);
        Game.place(pos, ModBlocks.WEATHER_DISPLAY_BLOCK);
        Game.<WeatherDisplayMenu>menu(pos).setMenuChannel(5);
        Game.escape();
        Game.tick(200);

        WeatherDisplayBlockEntity display = (WeatherDisplayBlockEntity) Game.client().level.getBlockEntity(pos);
        assertEquals(68, display.temperatureToOutput, 0.01, "20 °C in the default °F");
        // The dew point converts the same way as the temperature: 10 × 9/5 + 32 = 50 °F.
        assertEquals(50, display.dewToOutput, 0.01);
        assertEquals(52.5, display.humidity, 0.1);
        assertEquals("\u00b0F", display.units2);
        assertEquals("MDT [5/6]", display.StrRiskV);
        assertEquals("SLGT [3/6]", display.StrRisk2);
        assertEquals("TSTM [1/6]", display.StrRisk3);
        assertEquals("EXT [3/3]", display.fireRisk, "a 30 mph wind at the anemometer");

        Game.clientConfig("tempunits", "\"CELSIUS\"");
        Weather.set(Level.OVERWORLD, new Weather(new Vec3(-30, 0, 0), 25, 5, 1013, 1.3F, 0.7F, 0.2F));
        Game.tick(1200);
        // Across both weather states the display has seen 20 and 25 °C and dew points of 10 and 5
        // °C, so max and min span those pairs, now shown in Celsius.
        assertEquals(25, display.temperatureMaxToOutput, 0.01);
        assertEquals(20, display.temperatureMinToOutput, 0.01);
        assertEquals(10, display.dewMaxToOutput, 0.01);
        assertEquals(5, display.dewMinToOutput, 0.01);

        Game.interactionKey(true);
        Game.rightClick(pos);
        Game.interactionKey(false);
        Game.tick(40);
        assertEquals("Max and min values reset", Game.lastChat());
        // After the reset both extremes restart from the current reading, so the minimum
        // temperature rises to 25 and the dew maximum falls to 5.
        assertEquals(25, display.temperatureMinToOutput, 0.01);
        assertEquals(5, display.dewMaxToOutput, 0.01);
    }
}
