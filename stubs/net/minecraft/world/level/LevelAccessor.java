// Stand-in of Minecraft 1.21.1 (stubs/): read and write access to a level. Not the game.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public interface LevelAccessor extends LevelReader {
    boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft);

    default boolean setBlock(BlockPos pos, BlockState state, int flags) {
        return setBlock(pos, state, flags, 512);
    }

    boolean destroyBlock(BlockPos pos, boolean dropBlock, Entity entity, int recursionLeft);

    default boolean destroyBlock(BlockPos pos, boolean dropBlock) {
        return destroyBlock(pos, dropBlock, null, 512);
    }

    long getGameTime();

    /** Tells the block at pos that its neighbour in the given direction changed shape; it may change or break. */
    default void neighborShapeChanged(Direction direction, BlockState neighborState, BlockPos pos, BlockPos neighborPos, int flags, int recursionLeft) {
        if (recursionLeft <= 0) {
            return;
        }
        BlockState state = getBlockState(pos);
        BlockState updated = state.updateShape(direction, neighborState, this, pos, neighborPos);
        Block.updateOrDestroy(state, updated, this, pos, flags, recursionLeft - 1);
    }
}
