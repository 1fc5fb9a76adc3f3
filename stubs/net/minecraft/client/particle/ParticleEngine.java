// Stand-in of Minecraft 1.21.1 (stubs/): draws no particle; it records each one the player would see. Not the game.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.phys.Vec3;

public class ParticleEngine {
    private final List<Shown> shown = new ArrayList<>();

    public record Shown(ParticleOptions particle, Vec3 position) {
    }

    public void createParticle(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        shown.add(new Shown(particle, new Vec3(x, y, z)));
    }

    /** Every particle shown, oldest first. */
    public List<Shown> getShownParticles() {
        return shown;
    }
}
