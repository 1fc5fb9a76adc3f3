package net.fendemex.windmeter.block.custom;

import com.mojang.serialization.MapCodec;

import net.fendemex.windmeter.block.entity.IronWindChimeBlockEntity;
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
 * Iron wind chime hanging from the block above. Its block entity swings the pipes, plays the chime
 * and breaks the block once the block above is gone.
 */
public class IronWindChimeBlock extends BaseEntityBlock {
    public static final MapCodec<IronWindChimeBlock> CODEC = simpleCodec(IronWindChimeBlock::new);

    protected IronWindChimeBlock(Properties properties) {
        super(properties);
    }

    /**
     * Hangs from any block above; air above leaves nothing to hang from.
     */
    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return !level.isEmptyBlock(pos.above());
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos blockPos, BlockState blockState) {
        return new IronWindChimeBlockEntity(blockPos, blockState);
    }

    @Override
    public <T extends BlockEntity> @Nullable BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> blockEntityType) {
        // The ticker applies only to IRON_WIND_CHIME_BE and runs on both sides.
        return createTickerHelper(
                blockEntityType,
                ModBlockEntities.IRON_WIND_CHIME_BE.get(),
                (tickerLevel, tickerPos, tickerState, blockEntity) -> blockEntity.tick(tickerLevel, tickerPos, tickerState)
        );
    }
}
