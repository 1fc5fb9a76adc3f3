// Stand-in of Minecraft 1.21.1 (stubs/): the vanilla particles the mod shows. Not the game.
package net.minecraft.core.particles;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public class ParticleTypes {
    public static final SimpleParticleType ELECTRIC_SPARK = Registry.register(BuiltInRegistries.PARTICLE_TYPE, "electric_spark", new SimpleParticleType());
    public static final SimpleParticleType CLOUD = Registry.register(BuiltInRegistries.PARTICLE_TYPE, "cloud", new SimpleParticleType());

    public static void bootStrap() {
    }
}
