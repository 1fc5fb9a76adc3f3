/*
 * Defines a wall-style block that faces one horizontal direction and carries a
 * WeatherDisplayBlockEntity. The placer's look sets FACING, and FACING picks which of four
 * one-pixel plates forms the outline and collision. Using the block with the interaction key held
 * resets the entity's stored values; without the key the server opens the entity's menu. If a
 * different block replaces it, onRemove clears the entity's channel and zeroes the shared
 * ChannelDataUpdateDisplay slots, then hands over to the base removal.
 */
package net.fendemex.windmeter.block.custom;

import com.mojang.serialization.MapCodec;

import java.util.List;

import net.fendemex.windmeter.Data.PlayerData;
import net.fendemex.windmeter.block.entity.ModBlockEntities;
import net.fendemex.windmeter.block.entity.WeatherDisplayBlockEntity;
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
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * Wall-mounted weather display facing a horizontal direction. It gives no redstone signal.
 */
public class WeatherDisplayBlock extends BaseEntityBlock {
    /**
     * Limited to NORTH, SOUTH, EAST and WEST, which getShape depends on.
     */
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

    public static final MapCodec<WeatherDisplayBlock> CODEC = simpleCodec(WeatherDisplayBlock::new);

    /**
     * A 1-pixel plate on the side opposite FACING, as on the wind logger.
     */
    private final static VoxelShape SHAPE_NORTH = box(0, 0.0, 15, 16, 16, 16);
    /**
     * Facing south: the plate lies at z 0 to 1, on the north edge.
     */
    private final static VoxelShape SHAPE_SOUTH = box(0, 0.0, 0, 16, 16, 1);
    /**
     * Facing east: the plate lies at x 0 to 1, on the west edge.
     */
    private final static VoxelShape SHAPE_EAST = box(0.0, 0.0, 0.0, 1.0, 16.0, 16.0);
    /**
     * Facing west: the plate lies at x 15 to 16, on the east edge.
     */
    private final static VoxelShape SHAPE_WEST = box(15.0, 0.0, 0.0, 16.0, 16.0, 16.0);

    protected WeatherDisplayBlock(Properties pProperties) {
        super(pProperties);
        // Pins the single property FACING to NORTH, which fixes the default state.
        registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(final StateDefinition.Builder<Block, BlockState> pBuilder) {
        super.createBlockStateDefinition(pBuilder);
        // Adding FACING here is what lets the constructor and placement set it without an
        // exception.
        pBuilder.add(FACING);
    }

    /**
     * Example: looking south when placing gives FACING NORTH, so the plate lands at z 15 to 16,
     * the edge away from the player.
     */
    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext pContext) {
        // The display faces the player who places it.
        return this.defaultBlockState().setValue(FACING, pContext.getHorizontalDirection().getOpposite());
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState pState, Level pLevel, BlockPos pPos, Player pPlayer, BlockHitResult pHitResult) {
        // With the interaction key held the max and min values are reset on both sides and the
        // chat line is sent once, from the client. Otherwise the server opens the menu here.
        if (pLevel.getBlockEntity(pPos) instanceof WeatherDisplayBlockEntity blockEntity) {
            // Evaluated separately on client and server; each side that sees true resets its own
            // entity.
            if (PlayerData.getCommonInteractionHolding(pPlayer)) {
                blockEntity.ResetVariables();
                if (pLevel.isClientSide()) {
                    pPlayer.sendSystemMessage(Component.literal("Max and min values reset"));
                }
            } else if (!pLevel.isClientSide()) {
                ((ServerPlayer) pPlayer).openMenu(new SimpleMenuProvider(blockEntity, Component.literal("Weather display")), pPos);
                // Server only, with the block entity acting as the menu constructor; the client
                // falls through to SUCCESS_NO_ITEM_USED.
                return InteractionResult.SUCCESS;
            }
        }
        // Also reached when pPos holds no weather display entity, in which case nothing is done.
        return InteractionResult.SUCCESS_NO_ITEM_USED;
    }

    @Override
    protected RenderShape getRenderShape(BlockState pState) {
        // Overrides BaseEntityBlock's INVISIBLE so that the JSON model renders.
        return RenderShape.MODEL;
    }

    @Override
    protected VoxelShape getShape(BlockState pState, BlockGetter pLevel, BlockPos pPos, CollisionContext pContext) {
        // Used for the outline and, through the base collision shape, for collision too.
        return switch (pState.getValue(FACING)) {
            case NORTH -> SHAPE_NORTH;
            case SOUTH -> SHAPE_SOUTH;
            case EAST -> SHAPE_EAST;
            // Only WEST can reach here.
            default -> SHAPE_WEST;
        };
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos blockPos, BlockState blockState) {
        return new WeatherDisplayBlockEntity(blockPos, blockState);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        // Put ahead of the base lines; the wording is looked up in the language files.
        tooltipComponents.add(Component.translatable("tooltip.windmeter.weather_display.tooltip"));
        super.appendHoverText(stack, context, tooltipComponents, tooltipFlag);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level pLevel, BlockState pState, BlockEntityType<T> pBlockEntityType) {
        // Returns null for any other type; otherwise each tick reaches the entity on both sides.
        return createTickerHelper(pBlockEntityType, ModBlockEntities.WEATHER_DISPLAY_BE.get(),
                (level, pos, state2, blockEntity) -> blockEntity.tick(level, pos, state2));
    }

    @Override
    protected void onRemove(BlockState pState, Level pLevel, BlockPos pPos, BlockState pNewState, boolean pMovedByPiston) {
        // The same block with a new state, such as another FACING, skips the cleanup and keeps the
        // channel.
        if (pState.getBlock() != pNewState.getBlock()) {
            if (pLevel.getBlockEntity(pPos) instanceof WeatherDisplayBlockEntity weatherDisplayBlockEntity) {
                // Must run before super.onRemove, which drops the block entity when the block
                // changes.
                weatherDisplayBlockEntity.ClearChannel(0, 0, 0);
                // Static slots shared by every display and logger in this process.
                ClientPayloadHandlerDisp.ChannelDataUpdateDisplay[0] = 0;
                ClientPayloadHandlerDisp.ChannelDataUpdateDisplay[1] = 0;
                ClientPayloadHandlerDisp.ChannelDataUpdateDisplay[2] = 0;
                ClientPayloadHandlerDisp.ChannelDataUpdateDisplay[3] = 0;
                // Slots 0 through 4 are cleared; any higher slots are left untouched.
                ClientPayloadHandlerDisp.ChannelDataUpdateDisplay[4] = 0;
            }
        }
        super.onRemove(pState, pLevel, pPos, pNewState, pMovedByPiston);
    }
}
