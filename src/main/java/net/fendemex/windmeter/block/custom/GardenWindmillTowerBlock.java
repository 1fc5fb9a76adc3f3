package net.fendemex.windmeter.block.custom;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.Block;

/**
 * Tower that a garden windmill stands on. A plain block: no block entity.
 */
public class GardenWindmillTowerBlock extends Block {
    public static final MapCodec<GardenWindmillTowerBlock> CODEC = simpleCodec(GardenWindmillTowerBlock::new);

    protected GardenWindmillTowerBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }
}
