// Stand-in of NeoForge 21.1 (stubs/): the client extensions registered for each item. Not NeoForge.
package net.neoforged.neoforge.client.extensions.common;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.world.item.Item;

public final class ClientExtensionsManager {
    static final Map<Item, IClientItemExtensions> ITEM_EXTENSIONS = new HashMap<>();

    private ClientExtensionsManager() {
    }

    /** Registers the extensions for each item; an item registered twice fails. */
    @SafeVarargs
    static <T, R> void register(T extensions, Map<R, T> target, R... objects) {
        if (objects.length == 0) {
            throw new IllegalArgumentException("At least one target must be provided");
        }
        Objects.requireNonNull(extensions, "Extensions must not be null");
        for (R object : objects) {
            Objects.requireNonNull(object, "Target must not be null");
            T old = target.get(object);
            if (old != null) {
                throw new IllegalStateException(String.format("Duplicate client extensions registration for %s (old: %s, new: %s)",
                        object, old, extensions));
            }
            target.put(object, extensions);
        }
    }
}
