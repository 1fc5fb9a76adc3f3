// Stand-in of Minecraft 1.21.1 (stubs/): anything that names an item. Not the game.
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

public interface ItemLike {
    Item asItem();
}
