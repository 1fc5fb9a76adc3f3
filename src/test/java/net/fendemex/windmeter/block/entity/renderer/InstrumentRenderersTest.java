/*
 * Checks how the instrument blocks are drawn, in one world that both tests share and that starts
 * with a steady wind. The first test places twelve blocks in a row and draws one frame at partial
 * tick 0.5. It checks that each block entity has a renderer that emitted something, then compares
 * the cup anemometer's rotor and vane turns with its block entity's fields. The second test reads
 * the copper cup's face at two wind speeds.
 */
package net.fendemex.windmeter.block.entity.renderer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.List;
import java.util.function.Supplier;

import net.fendemex.windmeter.Game;
import net.fendemex.windmeter.block.ModBlocks;
import net.fendemex.windmeter.block.entity.CopperCupAnemometerBlockEntity;
import net.fendemex.windmeter.block.entity.CupAnemometerBlockEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class InstrumentRenderersTest {
    @BeforeAll
    static void startWorld() {
        Game.start();
        // The later assertions read this vector of length 12.5 along x as a 12.5 mph wind.
        Game.wind(-12.5, 0, 0);
    }

    @Test
    void everyInstrumentIsDrawnByItsRendererAndTurnsWithItsBlockEntity() {
        List<Supplier<? extends Block>> blocks = List.of(ModBlocks.WINDMETER_BLOCK, ModBlocks.WINDMETER_HD_BLOCK,
                ModBlocks.CUP_ANEMOMETER_BLOCK, ModBlocks.COPPER_CUP_ANEMOMETER_BLOCK, ModBlocks.TX23_CUP_ANEMOMETER_BLOCK,
                ModBlocks.TX20_PROP_ANEMOMETER_BLOCK, ModBlocks.RICHARDS_ANEMOMETER_BLOCK, ModBlocks.PROBE_BLOCK,
                ModBlocks.WIND_DISPLAY_BLOCK, ModBlocks.WEATHER_DISPLAY_BLOCK, ModBlocks.WIND_LOGGER_BLOCK,
                ModBlocks.TEMPERATURE_LOGGER_BLOCK);
        for (int i = 0; i < blocks.size(); i++) {
            // Blocks stand two apart, from x -11 to x 11. Index 2, the cup anemometer, lands at 2
            // * 2 - 11 = -7, the position read back below.
            Game.place(new BlockPos(2 * i - 11, 64, 5), blocks.get(i));
        }
        Game.tick(40);
        MultiBufferSource.BufferSource drawn = Game.frame(0.5F);
        for (int i = 0; i < blocks.size(); i++) {
            BlockEntity be = Game.client().level.getBlockEntity(new BlockPos(2 * i - 11, 64, 5));
            assertNotNull(Game.client().getBlockEntityRenderDispatcher().getRenderer(be), be.getType().toString());
            // A block passes if it drew model parts, text or both, and fails only when both lists
            // are empty.
            assertFalse(drawn.parts(be).isEmpty() && drawn.texts(be).isEmpty(), be.getType().toString());
        }

        CupAnemometerBlockEntity cup = (CupAnemometerBlockEntity) Game.client().level.getBlockEntity(new BlockPos(-7, 64, 5));
        MultiBufferSource.Part rotor = drawn.parts(cup).stream().filter(p -> p.path().equals("mast/rotor")).findFirst().orElseThrow();
        MultiBufferSource.Part vane = drawn.parts(cup).stream().filter(p -> p.path().equals("mast/vane")).findFirst().orElseThrow();
        // If the two angles were equal, the interpolation check below would pass for any partial
        // tick.
        assertNotEquals(cup.prevSmoothAngle, cup.smoothAngle, "the cups turn in a 12.5 mph wind");
        // The rotor turns by minus the angle taken halfway between the previous and current smooth
        // angle. From 10 to 20 degrees that is -15 degrees, about -0.2618 radians.
        assertEquals(-Math.toRadians(Mth.lerp(0.5F, cup.prevSmoothAngle, cup.smoothAngle)), rotor.local().yRot, 1e-4);
        assertEquals(Math.toRadians(cup.vaneAngle), vane.local().yRot, 1e-4);
    }

    @Test
    void theCopperCupFaceShowsTheRoundedSpeedCappedAt999InItsBand() {
        BlockPos pos = new BlockPos(0, 64, -5);
        Game.place(pos, ModBlocks.COPPER_CUP_ANEMOMETER_BLOCK);
        Game.tick(20);
        CopperCupAnemometerBlockEntity anemometer = (CopperCupAnemometerBlockEntity) Game.client().level.getBlockEntity(pos);
        assertEquals(12.5, anemometer.WindSpeedToOutput, 1e-9);
        List<MultiBufferSource.Text> face = Game.frame(0).texts(anemometer);
        assertEquals("13", face.get(0).text());
        assertEquals(2580981, face.get(0).color(), "the band below 32 mph");

        // 1500 is far more than three digits hold, so the face shows the cap 999.
        Game.wind(-1500, 0, 0);
        Game.tick(20);
        face = Game.frame(0).texts(anemometer);
        assertEquals("999", face.get(0).text());
        assertEquals(8462302, face.get(0).color(), "the band from 255 mph");
        // Puts back the wind that startWorld set, because the other test in this class uses the
        // same world.
        Game.wind(-12.5, 0, 0);
    }
}
