// Stand-in of NeoForge 21.1 (stubs/): fired on the mod bus once per registry, in the registries' order, while
// it is open for mods to add to. Not NeoForge.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterEvent extends Event implements IModBusEvent {
    private final ResourceKey<? extends Registry<?>> registryKey;
    private final Registry<?> registry;

    public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey, Registry<?> registry) {
        this.registryKey = registryKey;
        this.registry = registry;
    }

    public ResourceKey<? extends Registry<?>> getRegistryKey() {
        return registryKey;
    }

    public Registry<?> getRegistry() {
        return registry;
    }

    /** Registers the value if this event is for the given registry. */
    @SuppressWarnings("unchecked")
    public <T> void register(ResourceKey<? extends Registry<T>> key, ResourceLocation id, Supplier<T> value) {
        if (key.equals(registryKey)) {
            Registry.register((Registry<T>) registry, id, value.get());
        }
    }

    /** Posts one RegisterEvent per built-in registry, each opened for the event and frozen again after it. */
    public static void postAll() {
        for (Registry<?> registry : BuiltInRegistries.REGISTRY) {
            MappedRegistry<?> mapped = (MappedRegistry<?>) registry;
            mapped.unfreeze();
            ModLoader.postEvent(new RegisterEvent(registry.key(), registry));
            mapped.freeze();
        }
    }
}
