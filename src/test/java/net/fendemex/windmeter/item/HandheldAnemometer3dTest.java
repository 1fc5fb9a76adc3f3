/*
 * Checks the held 3D anemometer. Its rotor, drawn in the main hand, stays at zero in still air; in
 * a wind it turns by the angle RenderEvent interpolates, and the action bar prints the speed.
 */
package net.fendemex.windmeter.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import net.fendemex.windmeter.Game;
import net.fendemex.windmeter.event.RenderEvent;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;

import org.junit.jupiter.api.Test;

class HandheldAnemometer3dTest {
    @Test
    void theRotorSpinsWithTheWindAtThePlayerAndTheActionBarReadsIt() {
        Game.start();
        Game.wind(0, 0, 0);
        Game.hold(ModItems.HANDHELD_ANEMOMETER3D);
        Game.tick(20);
        assertEquals(0, rotorAngle(0.5F), "still air");

        Game.wind(0, 0, -30);
        Game.tick(20);
        assertEquals("hand WS:§9 30.0 mph§f, max:§9 30 mph", Game.client().gui.getOverlayMessage().getString());
        assertNotEquals(RenderEvent.prevSmoothAngle, RenderEvent.smoothAngle);
        // Unlike the cup block's rotor, this angle is not negated. From 0 to 30 degrees at partial
        // tick 0.5 it is 15 degrees, about 0.2618 radians.
        assertEquals(Math.toRadians(Mth.lerp(0.5F, RenderEvent.prevSmoothAngle, RenderEvent.smoothAngle)), rotorAngle(0.5F), 1e-4);
    }

    /**
     * Draws a frame at the given partial tick and returns the turn of the first main-hand part on
     * the path body/rotor. It throws if no such part was drawn.
     */
    private static double rotorAngle(float partialTick) {
        MultiBufferSource.Part rotor = Game.frame(partialTick).parts(InteractionHand.MAIN_HAND).stream()
                .filter(p -> p.path().equals("body/rotor")).findFirst().orElseThrow();
        return rotor.local().yRot;
    }
}
