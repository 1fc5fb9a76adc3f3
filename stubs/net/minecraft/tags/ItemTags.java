// Stand-in of Minecraft 1.21.1 (stubs/): the vanilla item tags the mod reads. Not the game.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ItemTags {
    public static final TagKey<Item> PICKAXES = TagKey.create(Registries.ITEM, ResourceLocation.withDefaultNamespace("pickaxes"));

    private ItemTags() {
    }
}
