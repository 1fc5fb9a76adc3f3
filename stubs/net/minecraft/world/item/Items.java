// Stand-in of Minecraft 1.21.1 (stubs/): the few vanilla items the mod and its runs use. Not the game.
package net.minecraft.world.item;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * Only these fifteen items exist here, and the pickaxes tag holds just the iron and diamond
 * pickaxes; in the game the tag, loaded from data, lists every pickaxe.
 */
public class Items {
    public static final Item AIR = registerBlock(Blocks.AIR);
    public static final Item STONE = registerBlock(Blocks.STONE);
    public static final Item DIRT = registerBlock(Blocks.DIRT);
    public static final Item OAK_PLANKS = registerBlock(Blocks.OAK_PLANKS);
    public static final Item GLASS = registerBlock(Blocks.GLASS);
    public static final Item COAL = register("coal");
    public static final Item IRON_INGOT = register("iron_ingot");
    public static final Item GOLD_INGOT = register("gold_ingot");
    public static final Item DIAMOND = register("diamond");
    public static final Item EMERALD = register("emerald");
    public static final Item NETHERITE_SCRAP = register("netherite_scrap");
    public static final Item NETHERITE_INGOT = register("netherite_ingot");
    public static final Item STICK = register("stick");
    public static final Item IRON_PICKAXE = register("iron_pickaxe");
    public static final Item DIAMOND_PICKAXE = register("diamond_pickaxe");

    static {
        ((MappedRegistry<Item>) BuiltInRegistries.ITEM).bindTag(ItemTags.PICKAXES, IRON_PICKAXE, DIAMOND_PICKAXE);
        ((MappedRegistry<Item>) BuiltInRegistries.ITEM).addCallback(item -> {
            if (item instanceof BlockItem blockItem) {
                Item.BY_BLOCK.put(blockItem.getBlock(), item);
            }
        });
        for (Item item : BuiltInRegistries.ITEM) {
            if (item instanceof BlockItem blockItem) {
                Item.BY_BLOCK.put(blockItem.getBlock(), item);
            }
        }
    }

    private static Item register(String id) {
        return Registry.register(BuiltInRegistries.ITEM, id, new Item(new Item.Properties()));
    }

    private static Item registerBlock(Block block) {
        return Registry.register(BuiltInRegistries.ITEM, BuiltInRegistries.BLOCK.getKey(block), new BlockItem(block, new Item.Properties()));
    }

    public static void bootStrap() {
    }
}
