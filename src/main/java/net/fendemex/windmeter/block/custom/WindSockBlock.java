/*
 * A block with a block entity that may only stand directly above the wind sock pole block. Each
 * placed block gets its own WindSockBlockEntity, and every tick of that entity is forwarded to the
 * entity's tick method. The codec rebuilds the block from its Properties alone, so the block has
 * no extra state to serialize.
 */
package net.fendemex.windmeter.block.custom;

import com.mojang.serialization.MapCodec;

import net.fendemex.windmeter.block.ModBlocks;
import net.fendemex.windmeter.block.entity.WindSockBlockEntity;
import net.fendemex.windmeter.block.entity.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Wind sock mounted on a wind sock pole. Its block entity breaks it once the pole below is gone.
 */
public class WindSockBlock extends BaseEntityBlock {
    /**
     * simpleCodec builds a codec that carries only the block's Properties; codec() hands out this
     * one shared instance.
     */
    public static final MapCodec<WindSockBlock> CODEC = simpleCodec(WindSockBlock::new);

    protected WindSockBlock(Properties properties) {
        super(properties);
    }

    /**
     * Stands only on a wind sock pole.
     */
    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // Only the block directly below is checked; air or any other block there makes this false,
        // and item placement uses this result to reject the spot.
        return level.getBlockState(pos.below()).is(ModBlocks.WIND_SOCK_POLE_BLOCK.get());
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos blockPos, BlockState blockState) {
        // A fresh entity is made for each position, with the block state it belongs to.
        return new WindSockBlockEntity(blockPos, blockState);
    }

    /**
     * The lambda passes level, position and state on to the entity's own tick; the helper has
     * already typed the entity as the wind sock entity, and returns null for any other type.
     */
    @Override
    public <T extends BlockEntity> @Nullable BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> blockEntityType) {
        // The ticker applies only to WIND_SOCK_BE and runs on both sides.
        return createTickerHelper(
                blockEntityType,
                ModBlockEntities.WIND_SOCK_BE.get(),
                (tickerLevel, tickerPos, tickerState, blockEntity) -> blockEntity.tick(tickerLevel, tickerPos, tickerState)
        );
    }
}
