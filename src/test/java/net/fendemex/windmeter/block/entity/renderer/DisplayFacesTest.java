/*
 * Reads the texts that the display and logger renderers draw, with client units set to km/h and
 * °C. The shared setup puts a 30 mph wind at 20 °C with a dew point of 10 °C on channel 5. One
 * test checks that the display faces show the converted wind and temperatures. The other checks
 * the graph scale labels the loggers derive from their logs, including a narrow temperature range
 * drawn on a 2-block panel. The weather is shared state, so the second test restores it after
 * changing it.
 */
package net.fendemex.windmeter.block.entity.renderer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.protomanly.pmweather.weather.Weather;

import java.util.Collections;
import java.util.List;
import java.util.stream.IntStream;

import net.fendemex.windmeter.Game;
import net.fendemex.windmeter.block.ModBlocks;
import net.fendemex.windmeter.screen.custon.TemperatureLoggerMenu;
import net.fendemex.windmeter.screen.custon.WeatherDisplayMenu;
import net.fendemex.windmeter.screen.custon.WindDisplayMenu;
import net.fendemex.windmeter.screen.custon.WindLoggerMenu;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DisplayFacesTest {
    @BeforeAll
    static void startWorld() {
        Game.start();
        Weather.set(Level.OVERWORLD, new Weather(new Vec3(-30, 0, 0), 20, 10, 1013, 0, 0, 0));
        Game.anemometerOnChannel(new BlockPos(2, 64, 0), 5);
        Game.clientConfig("windunits", "\"KMH\"");
        Game.clientConfig("tempunits", "\"CELSIUS\"");
    }

    @Test
    void theDisplayFacesShowWindAndTemperaturesInTheClientsUnits() {
        BlockPos wind = new BlockPos(6, 64, 0);
        Game.place(wind, ModBlocks.WIND_DISPLAY_BLOCK);
        Game.<WindDisplayMenu>menu(wind).setMenuChannel(5, 20);
        closeMenu();
        BlockPos weather = new BlockPos(6, 64, 3);
        Game.place(weather, ModBlocks.WEATHER_DISPLAY_BLOCK);
        Game.<WeatherDisplayMenu>menu(weather).setMenuChannel(5);
        Game.tick(200);

        List<String> face = Game.textsOn(wind);
        // The speed converts as 30 mph × 1.609 = 48.27 km/h, drawn as 48.
        assertEquals(List.of("48", "48"), face.subList(0, 2), "max and speed: 30 mph in km/h");
        assertEquals("kmh", face.get(4));
        face = Game.textsOn(weather);
        assertEquals(List.of("48 kmh", "48 kmh"), face.subList(0, 2));
        // Temperature and dew point each appear three times, at indexes 4 to 9, with one decimal
        // place.
        assertEquals(List.of("20.0°C", "20.0°C", "20.0°C", "10.0°C", "10.0°C", "10.0°C"), face.subList(4, 10));
    }

    @Test
    void theLoggerFacesLabelTheirGraphsFromTheLogs() {
        BlockPos wind = new BlockPos(6, 64, -3);
        Game.place(wind, ModBlocks.WIND_LOGGER_BLOCK);
        Game.<WindLoggerMenu>menu(wind).setMenuChannel(5, 0);
        closeMenu();
        BlockPos temperature = new BlockPos(-4, 64, 0);
        Game.place(temperature, ModBlocks.TEMPERATURE_LOGGER_BLOCK);
        Game.<TemperatureLoggerMenu>menu(temperature).setMenuChannel(5, 0);
        Game.tick(100);

        // Gusts up to 30 mph: the scale tops at 30 * 1.609 + 90 km/h, one label each 17 up to 0.9 of it.
        List<String> face = Game.textsOn(wind);
        assertTrue(face.contains("Units: kmh"), face.toString());
        // The top is 30 × 1.609 + 90 = 138.27, and 0.9 of it is about 124.4, so the labels run 0,
        // 17, …, 119. That makes eight labels, since 136 would pass 124.4.
        assertNotEquals(-1, Collections.indexOfSubList(face, IntStream.rangeClosed(0, 7).mapToObj(i -> "" + 17 * i).toList()), face.toString());
        // Logged 0 (the empty log) to 20 °C and dew point to 10 °C: the scale runs 0 to 20 + 10, one label each 3.
        face = Game.textsOn(temperature);
        assertTrue(face.contains("Units: °C"), face.toString());
        // All eleven labels, 0 to 30 in steps of 3, must appear in sequence on the face.
        assertNotEquals(-1, Collections.indexOfSubList(face, IntStream.rangeClosed(0, 10).mapToObj(i -> "" + 3 * i).toList()), face.toString());

        // Saturated air at 0 °C logs a range of 10 (0 to 0 + 10), drawn as a range of 20: one label each 2, on the
        // 2-block panel.
        closeMenu();
        Weather.set(Level.OVERWORLD, new Weather(new Vec3(-30, 0, 0), 0, 0, 1013, 0, 0, 0));
        BlockPos narrow = new BlockPos(-4, 64, 3);
        Game.place(narrow, ModBlocks.TEMPERATURE_LOGGER_BLOCK);
        Game.<TemperatureLoggerMenu>menu(narrow).setMenuChannel(5, 0);
        Game.tick(100);
        // Game.frame(0) also gives each text's position, so the spacing of the labels can be
        // measured.
        List<MultiBufferSource.Text> texts = Game.frame(0).texts(Game.client().level.getBlockEntity(narrow));
        face = texts.stream().map(MultiBufferSource.Text::text).toList();
        int first = Collections.indexOfSubList(face, IntStream.rangeClosed(0, 10).mapToObj(i -> "" + 2 * i).toList());
        assertNotEquals(-1, first, face.toString());
        float bottom = texts.get(first).position().y;
        float top = texts.get(first + 10).position().y;
        // Label 20 sits above label 0 by less than 2 blocks, so the scale fits the 2-block panel.
        assertTrue(top > bottom && top - bottom < 2, bottom + " to " + top);
        // Restores the setup's weather so that any test running after this one sees 20 °C again.
        Weather.set(Level.OVERWORLD, new Weather(new Vec3(-30, 0, 0), 20, 10, 1013, 0, 0, 0));
    }

    /** The player closes the open menu and the channel it set settles before the next one. */
    private static void closeMenu() {
        Game.client().player.closeContainer();
        // The 40 ticks let the channel chosen in the closed menu settle before the next menu
        // opens.
        Game.tick(40);
    }
}
