/*
 * Defines a block that stands on a solid block, turns to face the placer and carries a
 * PinwheelBlockEntity. Its state holds one property, the horizontal FACING, which
 * createBlockStateDefinition must register before the constructor can set its default. Placement
 * picks FACING from the player's look, canSurvive checks the block below, and getTicker hands each
 * tick to the entity.
 */
package net.fendemex.windmeter.block.custom;

import com.mojang.serialization.MapCodec;

import net.fendemex.windmeter.block.entity.ModBlockEntities;
import net.fendemex.windmeter.block.entity.renderer.PinwheelBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

import org.jetbrains.annotations.Nullable;

/**
 * Pinwheel with a horizontal facing, standing on a solid block. Its block entity spins the rotor
 * with the wind along that facing and breaks the block once nothing solid is below.
 */
public class PinwheelBlock extends BaseEntityBlock {
    public static final MapCodec<PinwheelBlock> CODEC = simpleCodec(PinwheelBlock::new);
    /**
     * The shared horizontal facing, so only NORTH, SOUTH, EAST and WEST can occur.
     */
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

    protected PinwheelBlock(Properties properties) {
        super(properties);
        // NORTH stays only when a state is made without going through getStateForPlacement.
        this.registerDefaultState(this.defaultBlockState().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        // Without this, setValue on FACING in the constructor would throw, since the property
        // would not be part of the state.
        builder.add(FACING);
    }

    /**
     * Never returns null, so placement is not refused here; whether the block may stay is left to
     * canSurvive.
     */
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        // Faces back toward the placer: placing while looking north gives FACING south.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // Only the state directly below counts; air or any other non-solid state there fails.
        return level.getBlockState(pos.below()).isSolid();
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos blockPos, BlockState blockState) {
        return new PinwheelBlockEntity(blockPos, blockState);
    }

    /**
     * Each tick reaches the entity with the same level, position and state.
     */
    @Override
    public <T extends BlockEntity> @Nullable BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> blockEntityType) {
        // The ticker applies only to PINWHEEL_BE and runs on both sides.
        return createTickerHelper(
                blockEntityType,
                ModBlockEntities.PINWHEEL_BE.get(),
                (tickerLevel, tickerPos, tickerState, blockEntity) -> blockEntity.tick(tickerLevel, tickerPos, tickerState)
        );
    }
}
