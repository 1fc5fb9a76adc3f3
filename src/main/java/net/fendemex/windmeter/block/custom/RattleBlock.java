package net.fendemex.windmeter.block.custom;

import com.mojang.serialization.MapCodec;

import net.fendemex.windmeter.block.ModBlocks;
import net.fendemex.windmeter.block.entity.RattleBlockEntity;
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
 * Wind rattle mounted on a garden windmill tower, as the garden windmill is. Its block entity breaks it once
 * the tower below is gone.
 */
public class RattleBlock extends BaseEntityBlock {
    public static final MapCodec<RattleBlock> CODEC = simpleCodec(RattleBlock::new);

    protected RattleBlock(Properties properties) {
        super(properties);
    }

    /**
     * Stands only on a garden windmill tower.
     */
    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return level.getBlockState(pos.below()).is(ModBlocks.GARDEN_WINDMILL_TOWER_BLOCK.get());
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos blockPos, BlockState blockState) {
        return new RattleBlockEntity(blockPos, blockState);
    }

    @Override
    public <T extends BlockEntity> @Nullable BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> blockEntityType) {
        // The ticker applies only to RATTLE_BE and runs on both sides.
        return createTickerHelper(
                blockEntityType,
                ModBlockEntities.RATTLE_BE.get(),
                (tickerLevel, tickerPos, tickerState, blockEntity) -> blockEntity.tick(tickerLevel, tickerPos, tickerState)
        );
    }
}
