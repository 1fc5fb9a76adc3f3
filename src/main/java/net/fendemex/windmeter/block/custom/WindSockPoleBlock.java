package net.fendemex.windmeter.block.custom;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.Block;

/**
 * Pole that a wind sock stands on. A plain block: no block entity.
 */
public class WindSockPoleBlock extends Block {
    public static final MapCodec<WindSockPoleBlock> CODEC = simpleCodec(WindSockPoleBlock::new);

    protected WindSockPoleBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }
}
