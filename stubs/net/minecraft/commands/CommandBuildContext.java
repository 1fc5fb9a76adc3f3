// Stand-in of Minecraft 1.21.1 (stubs/): the registries commands are built with. Not the game.
package net.minecraft.commands;

import java.util.Optional;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;

public interface CommandBuildContext extends HolderLookup.Provider {
    static CommandBuildContext simple(RegistryAccess registries) {
        return new CommandBuildContext() {
            @Override
            public <T> Optional<Registry<T>> lookup(ResourceKey<? extends Registry<? extends T>> registryKey) {
                return registries.lookup(registryKey);
            }
        };
    }
}
