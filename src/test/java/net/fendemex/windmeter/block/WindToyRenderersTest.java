/*
 * Renders the wind toys in one client frame and inspects the parts each renderer put into the
 * buffer source. The first test only checks that every toy drew something. The second checks how
 * parts are posed: the vane and the turbine's tail trail downwind, and the rotor angle is
 * interpolated at the frame's partial tick. It also checks that a gale removes the rotors and
 * tilts the masts. The helpers look parts up by path and map model directions into world
 * directions through each part's pose.
 */
package net.fendemex.windmeter.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.function.Supplier;

import net.fendemex.windmeter.Game;
import net.fendemex.windmeter.block.entity.SmallWindTurbineBlockEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class WindToyRenderersTest {
    @BeforeAll
    static void startWorld() {
        Game.start();
    }

    @Test
    void everyWindToyIsDrawnByTheRendererBuiltFromItsRegisteredLayer() {
        List<Supplier<? extends Block>> toys = List.of(ModBlocks.WIND_VANE_BLOCK, ModBlocks.WIND_SOCK_BLOCK, ModBlocks.GARDEN_WINDMILL_BLOCK,
                ModBlocks.SMALL_WIND_TURBINE_BLOCK, ModBlocks.SMALL_CARBON_WIND_TURBINE_BLOCK, ModBlocks.SMALL_WOODEN_WIND_TURBINE_BLOCK,
                ModBlocks.PINWHEEL_BLOCK, ModBlocks.IRON_WIND_CHIME_BLOCK);
        Game.wind(-10, 0, 0);
        for (int i = 0; i < toys.size(); i++) {
            BlockPos pos = new BlockPos(2 * i, 70, 0);
            // Each toy gets the support it needs: the sock its pole, the garden windmill its
            // tower, and the rest stone. Stone is also set above each toy, for toys that hang from
            // the block over them.
            Game.place(pos.below(), i == 1 ? ModBlocks.WIND_SOCK_POLE_BLOCK : i == 2 ? ModBlocks.GARDEN_WINDMILL_TOWER_BLOCK : () -> Blocks.STONE);
            Game.place(pos.above(), () -> Blocks.STONE);
            Game.place(pos, toys.get(i));
        }
        Game.tick(5);
        Game.client().renderFrame(0.5f);
        for (int i = 0; i < toys.size(); i++) {
            assertFalse(drawn(new BlockPos(2 * i, 70, 0)).isEmpty(), toys.get(i).get().toString());
        }
    }

    @Test
    void thePartsTurnByTheirBlockEntitysAnglesAndABrokenTurbineLosesItsRotorAndLeansDownwind() {
        BlockPos vane = new BlockPos(0, 70, 20);
        List<BlockPos> turbines = List.of(new BlockPos(4, 70, 20), new BlockPos(8, 70, 20));
        Game.wind(-10, 0, 0);
        Game.place(vane, ModBlocks.WIND_VANE_BLOCK);
        Game.place(turbines.get(0), ModBlocks.SMALL_WIND_TURBINE_BLOCK);
        Game.place(turbines.get(1), ModBlocks.SMALL_WOODEN_WIND_TURBINE_BLOCK);
        Game.tick(100);
        Game.client().renderFrame(0.5f);
        // The vane's tail (its -x end) and the turbine's tail boom trail downwind, to -x.
        assertEquals(-1, direction(vane, "vane", -1, 0).x, 0.01);
        assertEquals(-1, direction(turbines.get(0), "mast/nacelle/tail_mast", 0, 1).x, 0.01);
        SmallWindTurbineBlockEntity turbine = (SmallWindTurbineBlockEntity) Game.client().level.getBlockEntity(turbines.get(0));
        // At partial tick 0.5 the rotor's z rotation is the midpoint of prevSmoothAngle and
        // smoothAngle, converted to radians.
        assertEquals(Math.toRadians(Mth.lerp(0.5f, turbine.prevSmoothAngle, turbine.smoothAngle)), part(turbines.get(0), "mast/nacelle/rotor1").local().zRot, 1e-4);

        Game.wind(0, 0, 200);
        Game.tick(2);
        Game.client().renderFrame(0.5f);
        for (BlockPos pos : turbines) {
            assertTrue(drawn(pos).stream().noneMatch(p -> p.name().equals("rotor1")));
            Vector3f up = part(pos, "mast").pose().transformDirection(new Vector3f(0, -1, 0));
            // The model direction (0, -1, 0) gains a z component of sin 10° ≈ 0.174, so each mast
            // is rotated 10 degrees about the x axis.
            assertEquals(Math.sin(Math.toRadians(10)), up.z, 1e-3);
        }
    }

    private static List<MultiBufferSource.Part> drawn(BlockPos pos) {
        // Returns the parts held for the client block entity at pos, so renderFrame must have run
        // first.
        return Game.client().renderBuffers().bufferSource().parts(Game.client().level.getBlockEntity(pos));
    }

    private static MultiBufferSource.Part part(BlockPos pos, String path) {
        // orElseThrow throws NoSuchElementException when no drawn part has that path, which fails
        // the test.
        return drawn(pos).stream().filter(p -> p.path().equals(path)).findFirst().orElseThrow();
    }

    /** Where the part's model direction (x, 0, z) points in the world. */
    private static Vector3f direction(BlockPos pos, String path, float x, float z) {
        // transformDirection ignores translation, so the result depends only on the part's
        // rotation.
        return part(pos, path).pose().transformDirection(new Vector3f(x, 0, z));
    }
}
