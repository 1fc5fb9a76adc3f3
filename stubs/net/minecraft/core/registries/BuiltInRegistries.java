// Stand-in of Minecraft 1.21.1 (stubs/): the game's built-in registries. Not the game.
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class BuiltInRegistries {
    public static final MappedRegistry<Registry<?>> REGISTRY =
            new MappedRegistry<>(ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("root")));

    private BuiltInRegistries() {
    }

    @SuppressWarnings("unchecked")
    static <T> Registry<T> create(ResourceKey<? extends Registry<T>> key) {
        MappedRegistry<T> registry = new MappedRegistry<>(key);
        REGISTRY.register((ResourceKey<Registry<?>>) (ResourceKey<?>) ResourceKey.create(REGISTRY.key(), key.location()), registry);
        return registry;
    }
}
