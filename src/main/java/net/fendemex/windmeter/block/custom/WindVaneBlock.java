/*
 * A block with a block entity that draws no baked model of its own: the render shape is INVISIBLE,
 * so anything visible must come from a block entity renderer. Its outline, and by default its
 * collision, is a thin centred post. Each placed block gets a WindVaneBlockEntity, and the ticker
 * forwards every tick to that entity's tick method.
 */
package net.fendemex.windmeter.block.custom;

import com.mojang.serialization.MapCodec;

import net.fendemex.windmeter.block.entity.ModBlockEntities;
import net.fendemex.windmeter.block.entity.WindVaneBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * Wind vane on a post. It draws no block model; its block entity turns the vane toward the wind.
 */
public class WindVaneBlock extends BaseEntityBlock {
    /**
     * simpleCodec builds a codec from the block's Properties alone, and codec() returns this
     * shared instance.
     */
    public static final MapCodec<WindVaneBlock> CODEC = simpleCodec(WindVaneBlock::new);

    /**
     * 4-pixel-square post, centred, full block height.
     */
    public static final VoxelShape SHAPE = Block.box(6, 0, 6, 10, 16, 10);

    protected WindVaneBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected RenderShape getRenderShape(BlockState pState) {
        // INVISIBLE skips the block's baked model entirely, so the post itself only shows if a
        // renderer draws it.
        return RenderShape.INVISIBLE;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The same box is returned for every state, position and context; Block.box takes pixel
        // coordinates from 0 to 16.
        return SHAPE;
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos blockPos, BlockState blockState) {
        // One entity per position, created with the block state it belongs to.
        return new WindVaneBlockEntity(blockPos, blockState);
    }

    /**
     * The lambda hands level, position and state to the entity's own tick; for any other entity
     * type the helper returns null.
     */
    @Override
    public <T extends BlockEntity> @Nullable BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> blockEntityType) {
        // The ticker applies only to WIND_VANE_BE and runs on both sides.
        return createTickerHelper(
                blockEntityType,
                ModBlockEntities.WIND_VANE_BE.get(),
                (tickerLevel, tickerPos, tickerState, blockEntity) -> blockEntity.tick(tickerLevel, tickerPos, tickerState)
        );
    }
}
