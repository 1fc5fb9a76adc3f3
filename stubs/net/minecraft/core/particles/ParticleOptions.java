// Stand-in of Minecraft 1.21.1 (stubs/): a particle and its options. Not the game.
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> getType();
}
