/*
 * Defines a wall-mounted logger block that faces the player who places it, has a one-pixel-thick
 * hit box against one side of its cell, and can emit a full redstone signal from its POWERED
 * state. Using it with the common-interaction input held resets the block entity's maximum wind
 * reading, and a plain use opens its menu on the server. Each tick is handed to
 * WindLoggerBlockEntity. When the block is replaced by a different block, it updates the
 * surrounding redstone, clears the entity's channel and zeroes five entries of the shared static
 * display array in ClientPayloadHandlerDisp.
 */
package net.fendemex.windmeter.block.custom;

import com.mojang.serialization.MapCodec;

import java.util.List;

import net.fendemex.windmeter.Data.PlayerData;
import net.fendemex.windmeter.block.entity.ModBlockEntities;
import net.fendemex.windmeter.block.entity.WindLoggerBlockEntity;
import net.fendemex.windmeter.network.ClientPayloadHandlerDisp;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * The block entity does the logging, and the block handles placement, shape, redstone output and
 * cleanup.
 */
public class WindLoggerBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    /**
     * The serialized state name is "redstoneout", so saved data and blockstate files use that key
     * instead of "powered".
     */
    public static final BooleanProperty POWERED = BooleanProperty.create("redstoneout");

    public static final MapCodec<WindLoggerBlock> CODEC = simpleCodec(WindLoggerBlock::new);

    /**
     * Each shape is a 16×16 plate one pixel deep; the NORTH one sits on the south edge of the cell
     * (z 15 to 16), so the plate lies on the side opposite the direction it faces.
     */
    private final static VoxelShape SHAPE_NORTH = box(0, 0.0, 15, 16, 16, 16);
    private final static VoxelShape SHAPE_SOUTH = box(0, 0.0, 0, 16, 16, 1);
    private final static VoxelShape SHAPE_EAST = box(0.0, 0.0, 0.0, 1.0, 16.0, 16.0);
    private final static VoxelShape SHAPE_WEST = box(15.0, 0.0, 0.0, 16.0, 16.0, 16.0);

    protected WindLoggerBlock(Properties pProperties) {
        super(pProperties);
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH));
        registerDefaultState(this.stateDefinition.any().setValue(POWERED, false));
    }

    @Override
    protected void createBlockStateDefinition(final StateDefinition.Builder<Block, BlockState> pBuilder) {
        super.createBlockStateDefinition(pBuilder);
        // Both properties must be added here; otherwise the setValue calls in the constructor and
        // in placement throw for an unknown property.
        pBuilder.add(FACING, POWERED);
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext pContext) {
        // Sets the block direction
        return this.defaultBlockState().setValue(FACING, pContext.getHorizontalDirection().getOpposite());
    }

    /**
     * The two branches don't overlap: with the interaction input held, only the reset runs, on
     * both sides, and otherwise only the server opens the menu.
     */
    @Override
    protected InteractionResult useWithoutItem(BlockState pState, Level pLevel, BlockPos pPos, Player pPlayer, BlockHitResult pHitResult) {
        if (pLevel.getBlockEntity(pPos) instanceof WindLoggerBlockEntity blockEntity) {
            if (PlayerData.getCommonInteractionHolding(pPlayer)) {
                // The reset runs on both logical sides, but only the client prints the message, so
                // the player sees it once.
                blockEntity.ResetWindMax();
                if (pLevel.isClientSide()) {
                    pPlayer.sendSystemMessage(Component.literal("Max wind speed reset"));
                }
            }
            if (!pLevel.isClientSide() && !PlayerData.getCommonInteractionHolding(pPlayer)) {
                // Get the wind logger data and open the connected menu.
                ((ServerPlayer) pPlayer).openMenu(new SimpleMenuProvider(blockEntity, Component.literal("Wind logger")), pPos);
                // A plain use on the client falls through to SUCCESS_NO_ITEM_USED.
                return InteractionResult.SUCCESS;
            }
        }
        return InteractionResult.SUCCESS_NO_ITEM_USED;
    }
    @Override
    protected RenderShape getRenderShape(BlockState pState) {
        return RenderShape.MODEL;
    }

    @Override
    protected VoxelShape getShape(BlockState pState, BlockGetter pLevel, BlockPos pPos, CollisionContext pContext) {
        // FACING is horizontal-only, so the default branch is reached only for WEST. Example: a
        // player looking north places it facing SOUTH, which gives the plate at z 0 to 1, on the
        // far side from the player.
        Direction direction = pState.getValue(FACING);
        return switch (direction) {
            case NORTH -> SHAPE_NORTH;
            case SOUTH -> SHAPE_SOUTH;
            case EAST ->  SHAPE_EAST;
            default ->  SHAPE_WEST;
        };
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos blockPos, BlockState blockState) {
        return new WindLoggerBlockEntity(blockPos, blockState);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        tooltipComponents.add(Component.translatable("tooltip.windmeter.wind_logger.tooltip"));
        super.appendHoverText(stack, context, tooltipComponents, tooltipFlag);
    }

    protected boolean isSignalSource(BlockState pState) {
       return true;
    }

    protected int getDirectSignal(BlockState blockState, BlockGetter blockAccess, BlockPos pos, Direction side) {
        // Delegates through the block state back to getSignal, so strong and weak power are equal:
        // 15 on every side while POWERED is true, else 0.
        return blockState.getSignal(blockAccess, pos, side);
    }

    protected int getSignal(BlockState blockState, BlockGetter blockAccess, BlockPos pos, Direction side) {
       return blockState.getValue(POWERED) ? 15 : 0;
    }

    private void updateNeighbours(final BlockState state, final Level world, final BlockPos pos) {
        world.updateNeighborsAt(pos, this);
    }

    public void pullOFF(BlockState pState, final Level pLevel, final BlockPos pPos, @Nullable final Player pPlayer) {
        pState = pState.cycle(POWERED);
        pState.getBlock();
        final Direction direction = pState.getValue(FACING);
        pPos.relative(direction.getOpposite());
        // Updates every block next to each of the six neighbours, not only the direct neighbours,
        // so blocks two steps away that receive strong power through an adjacent block also
        // recompute their input.
        for (Direction dir : Direction.values()) {
            pLevel.updateNeighborsAt(pPos.relative(dir), this);
        }
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level pLevel, BlockState pState, BlockEntityType<T> pBlockEntityType) {
        // The helper returns a ticker only when the requested type is WIND_LOGGER_BE, so other
        // entity types at this position get none.
        return createTickerHelper(pBlockEntityType, ModBlockEntities.WIND_LOGGER_BE.get(),
                (level, pos, state2, blockEntity) -> blockEntity.tick(level, pos, state2));
    }

    @Override
    protected void onRemove(BlockState pState, Level pLevel, BlockPos pPos, BlockState pNewState, boolean pMovedByPiston) {
        // A state-only change, such as toggling POWERED, keeps the same block and skips the
        // cleanup.
        if (pState.getBlock() != pNewState.getBlock()) {
            updateNeighbours(pState, pLevel, pPos);
            // While powered, the block in front and the neighbours of all adjacent blocks are also
            // notified, so circuits that were driven by this block lose their input.
            if (pState.getValue(POWERED)) {
                updateNeighbours(pState, pLevel, pPos);
                final Direction direction = pState.getValue(FACING);
                pLevel.updateNeighborsAt(pPos.relative(direction), this);
                pullOFF(pState, pLevel, pPos, null);
            }
            if (pLevel.getBlockEntity(pPos) instanceof WindLoggerBlockEntity windLoggerBlockEntity) {
                windLoggerBlockEntity.getChannel();
                windLoggerBlockEntity.ClearChannel(0 , 0 , 0);

                // This is a static array shared by all code in the JVM, and it is zeroed on
                // whichever side runs the removal.
                ClientPayloadHandlerDisp.ChannelDataUpdateDisplay[0] = 0;
                ClientPayloadHandlerDisp.ChannelDataUpdateDisplay[1] = 0;
                ClientPayloadHandlerDisp.ChannelDataUpdateDisplay[2] = 0;
                ClientPayloadHandlerDisp.ChannelDataUpdateDisplay[3] = 0;
                ClientPayloadHandlerDisp.ChannelDataUpdateDisplay[4] = 0;
            }
        }
        // The super call runs last because it removes the block entity that the lookup above
        // needs.
        super.onRemove(pState, pLevel, pPos, pNewState, pMovedByPiston);
    }
}
