// Stand-in of Minecraft 1.21.1 (stubs/): the properties items' models read. Not the game.
package net.minecraft.client.renderer.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ItemProperties {
    private static final Map<Item, Map<ResourceLocation, ItemPropertyFunction>> PROPERTIES = new HashMap<>();

    public static void register(Item item, ResourceLocation name, ClampedItemPropertyFunction property) {
        PROPERTIES.computeIfAbsent(item, i -> new HashMap<>()).put(name, property);
    }

    public static ItemPropertyFunction getProperty(ItemStack stack, ResourceLocation name) {
        // Only per-item properties exist here; the game's generic ones, such as damage or
        // lefthanded, give null.
        return PROPERTIES.getOrDefault(stack.getItem(), Map.of()).get(name);
    }
}
