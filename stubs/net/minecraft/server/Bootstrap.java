// Stand-in of Minecraft 1.21.1 (stubs/): fills the built-in registries with the vanilla entries, then freezes them. Not the game.
package net.minecraft.server;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

public class Bootstrap {
    private static boolean done;

    public static synchronized void bootStrap() {
        if (done) {
            return;
        }
        done = true;
        SoundEvents.bootStrap();
        Blocks.bootStrap();
        EntityType.bootStrap();
        Items.bootStrap();
        ParticleTypes.bootStrap();
        for (Registry<?> registry : BuiltInRegistries.REGISTRY) {
            ((MappedRegistry<?>) registry).freeze();
        }
    }
}
