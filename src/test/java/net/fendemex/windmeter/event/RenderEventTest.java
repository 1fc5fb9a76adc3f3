/*
 * Checks the HUD lines drawn for held instruments under weather set directly. It covers a probe
 * monitor bound to a probe, a plain handheld anemometer, and the 3D handheld, which shows
 * temperature and dew lines. It then times when the 3D meter reads the air again.
 */
package net.fendemex.windmeter.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.protomanly.pmweather.weather.Weather;

import java.util.List;

import net.fendemex.windmeter.Game;
import net.fendemex.windmeter.block.ModBlocks;
import net.fendemex.windmeter.item.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class RenderEventTest {
    @Test
    void theHudShowsABoundProbesReadingsAndTheHandheldsAir() {
        Game.start();
        // The HUD shows 20 and 10 degrees Celsius in Fahrenheit: 20 * 9 / 5 + 32 = 68.0 and 10 * 9
        // / 5 + 32 = 50.0.
        Weather.set(Level.OVERWORLD, new Weather(new Vec3(-120, 0, 0), 20, 10, 1013, 0, 0, 0));
        BlockPos probe = new BlockPos(3, 64, 3);
        Game.place(probe, ModBlocks.PROBE_BLOCK);
        // Sixty ticks let the probe start recording before the monitor binds to it.
        Game.tick(60);
        Game.hold(ModItems.PROBE_MONITOR);
        Game.rightClick(probe);
        Game.tick(40);
        List<String> hud = Game.hud();
        assertTrue(hud.containsAll(List.of("Max:", "120", "mph", "120.0", "Temp: 68.0°F", "Dew: 50.0°F", "RH: 52.5%")), hud.toString());

        // 25 and 15 degrees Celsius read as 77.0 and 59.0 in Fahrenheit.
        Weather.set(Level.OVERWORLD, new Weather(new Vec3(-120, 0, 0), 25, 15, 1013, 0, 0, 0));
        Game.hold(ModItems.HANDHELD_ANEMOMETER);
        Game.tick(20);
        assertEquals(List.of(), Game.hud(), "a plain anemometer reads on the action bar alone");
        Game.hold(ModItems.HANDHELD_ANEMOMETER3D);
        Game.tick(20);
        hud = Game.hud();
        assertEquals(List.of("Temp: 77.0°F", "Dew: 59.0°F"), hud.subList(0, 2));
        // A third line follows the two air lines; only its presence is checked.
        assertEquals(3, hud.size(), "only the air lines: " + hud);

        // The 3D anemometer reads the air again each 200 ticks of the game, whatever else ticks.
        Weather.set(Level.OVERWORLD, new Weather(new Vec3(-120, 0, 0), 30, 15, 1013, 0, 0, 0));
        // Waits up to 400 ticks for a refresh that shows 30 degrees (86.0°F), so the count below
        // starts just after a refresh.
        for (int i = 0; i < 400 && !Game.hud().contains("Temp: 86.0°F"); i++) {
            Game.tick(1);
        }
        Weather.set(Level.OVERWORLD, new Weather(new Vec3(-120, 0, 0), 35, 15, 1013, 0, 0, 0));
        // 150 ticks after that refresh the old reading still shows. Fifty more reach 200, and 35
        // degrees appears as 95.0°F.
        Game.tick(150);
        assertTrue(Game.hud().contains("Temp: 86.0°F"), Game.hud().toString());
        Game.tick(50);
        assertTrue(Game.hud().contains("Temp: 95.0°F"), Game.hud().toString());
    }
}
