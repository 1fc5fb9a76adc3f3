// Stand-in of Minecraft 1.21.1 (stubs/): the few vanilla blocks the mod and its runs use. Not the game.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class Blocks {
    public static final Block AIR = register("air", new AirBlock(BlockBehaviour.Properties.of().replaceable().noCollission()));
    public static final Block STONE = register("stone", plain(BlockBehaviour.Properties.of().strength(1.5F, 6.0F)));
    /**
     * Dirt sounds like stone here; the game gives it the gravel sound set.
     */
    public static final Block DIRT = register("dirt", plain(BlockBehaviour.Properties.of().strength(0.5F).sound(SoundType.STONE)));
    public static final Block OAK_PLANKS = register("oak_planks", plain(BlockBehaviour.Properties.of().strength(2.0F, 3.0F).sound(SoundType.WOOD)));
    public static final Block GLASS = register("glass", plain(BlockBehaviour.Properties.of().strength(0.3F).sound(SoundType.GLASS).noOcclusion()));

    private static Block plain(BlockBehaviour.Properties properties) {
        return new Block(properties) {
            @Override
            protected MapCodec<? extends Block> codec() {
                // No codec here; the game's plain blocks return a working one.
                return null;
            }
        };
    }

    private static Block register(String id, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, id, block);
    }

    public static void bootStrap() {
    }
}
