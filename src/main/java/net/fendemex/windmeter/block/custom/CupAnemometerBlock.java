/*
 * Provides a thin post block that owns a block entity holding a channel and reports the wind at
 * its position. A right-click opens the entity's menu on the server when
 * PlayerData.getCommonInteractionHolding returns true. Otherwise it prints the wind speed,
 * converted to the configured unit, and the bearing on the client, plus the channel from each
 * side. Replacing it with a different block frees its channel in the utility state and in saved
 * server data, then clears the static ChannelDataUpdate arrays of both payload handlers. On
 * removal the client sends an all-zero request, while the server broadcasts the position arrays to
 * every player.
 */
package net.fendemex.windmeter.block.custom;

import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.Objects;

import net.fendemex.windmeter.Data.AirData;
import net.fendemex.windmeter.Data.PlayerData;
import net.fendemex.windmeter.Data.WindmeterData;
import net.fendemex.windmeter.WindmeterClientConfig;
import net.fendemex.windmeter.block.entity.CupAnemometerBlockEntity;
import net.fendemex.windmeter.block.entity.ModBlockEntities;
import net.fendemex.windmeter.network.ChannelDataWM;
import net.fendemex.windmeter.network.ClientPayloadHandler;
import net.fendemex.windmeter.network.PosDataWM;
import net.fendemex.windmeter.network.ServerPayloadHandler;
import net.fendemex.windmeter.util.WindMeterUtils;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

public class CupAnemometerBlock extends BaseEntityBlock {
    /**
     * Recreates the block from Properties only; codec() returns it for the BaseEntityBlock
     * contract.
     */
    public static final MapCodec<CupAnemometerBlock> CODEC = simpleCodec(CupAnemometerBlock::new);

    /**
     * A 4 by 4 pixel column, 6 to 10 on x and z, spanning the full block height.
     */
    public static final VoxelShape SHAPE = Block.box(6, 0, 6, 10, 16, 10);

    protected CupAnemometerBlock(Properties properties) {
        // No extra state properties, so the default state is the only one.
        super(properties);
    }

    /**
     * On the server a qualifying player gets only the menu, because that branch returns early; the
     * client skips the holding check and still prints. Sneaking hides both the readout and the
     * channel lines.
     */
    @Override
    protected InteractionResult useWithoutItem(BlockState blockState, Level level , BlockPos blockPos , Player player , BlockHitResult blockHitResult) {
        BlockEntity be = level.getBlockEntity(blockPos);
        if(be instanceof CupAnemometerBlockEntity blockEntity) {
            // The position passed to openMenu lets the client-side menu bind to this block.
            if (!level.isClientSide() && PlayerData.getCommonInteractionHolding(player)) {
                ((ServerPlayer)player).openMenu(new SimpleMenuProvider(blockEntity, Component.literal("CupAnemometer")), blockPos);
                return InteractionResult.SUCCESS;
            }

            if (level.isClientSide() && !player.isShiftKeyDown()) {
                    WindmeterClientConfig.WindUnits windUnits = WindmeterClientConfig.windUnits;
                    // The speed is the vector length in mph, the unit the default branch keeps.
                    Vec3 wind = AirData.getWind1(blockPos,level);
                    double windspeed = wind.length();
                    // atan2(-x, z) in degrees, truncated, then wrapped by floorMod; e.g. wind (0,
                    // 0, 1) gives 0, and wind (-1, 0, 0) gives 90.
                    float winddir = Math.floorMod((int)(Math.toDegrees(Math.atan2(-wind.x,wind.z))),360);
                    String wsunits;
                    switch(windUnits) {
                        case KMH -> {
                            wsunits = "km/h";
                            windspeed = windspeed*1.609;
                        }
                        case MPS -> {
                            wsunits = "m/s";
                            windspeed = windspeed*0.44704;
                        }
                        case BEAUFORT -> {
                            wsunits = "bft";
                            // From m/s as (v / 0.836)^(2/3); 10 mph becomes 4.4704 m/s, then about
                            // 3.06, shown as 3 bft.
                            windspeed = Math.pow(((windspeed*0.44704)/0.836),2./3.);
                        }
                        case KTS -> {
                            wsunits = "kts";
                            windspeed = windspeed*0.868976;
                        }
                        // MPH and any unlisted unit leave the speed unscaled.
                        default -> wsunits = "mph";
                    }
                    // The int cast floors the speed, so 9.9 prints as 9.
                    player.sendSystemMessage(Component
                            .literal(String.format("%s %s, from %.0f°",
                                    (int)Math.floor(windspeed), wsunits, Math.floor(winddir))));
                }
            // Each side shows its own block entity's channel, labelled Client or Server.
            final int channel = blockEntity.getChannel();

            if (!player.isShiftKeyDown()) {
                if(level.isClientSide()) {
                    player.sendSystemMessage(Component.literal("Client ch %d".formatted(channel)));
                }
                if (!level.isClientSide()) {
                    player.sendSystemMessage(Component.literal("Server ch %d".formatted(channel)));
                }
            }
        }

        // Returned on both sides unless the menu branch already returned SUCCESS.
        return(InteractionResult.SUCCESS_NO_ITEM_USED);
    }

    @Override
    protected RenderShape getRenderShape(BlockState pState) {
        // The block has no rendered model; SHAPE alone gives it an outline.
        return RenderShape.INVISIBLE;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos blockPos, BlockState blockState) {
        // One entity per placed block, holding the channel used by useWithoutItem and onRemove.
        return new CupAnemometerBlockEntity(blockPos, blockState);
    }


    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        // Added ahead of any lines from the superclass.
        tooltipComponents.add(Component.translatable("tooltip.windmeter.cup_anemometer.tooltip"));

        super.appendHoverText(stack, context, tooltipComponents, tooltipFlag);
    }

    /**
     * Skipped when only the state changes and the block stays the same. All steps come before
     * super.onRemove, because that call removes the block entity read here.
     */
    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        if (state.getBlock() != newState.getBlock()) {
            BlockEntity blockEntity = level.getBlockEntity(pos);
            if (blockEntity instanceof CupAnemometerBlockEntity cupAnemometerBlockEntity) {
                // Kept before ClearChannel(0) replaces the entity's channel.
                int channel_to_clear = cupAnemometerBlockEntity.getChannel();
                cupAnemometerBlockEntity.ClearChannel(0);
                // Called on both sides ahead of the side-specific work.
                WindMeterUtils.FreeChannel(channel_to_clear, pos);
                if(!level.isClientSide) {
                    // requireNonNull fails at once if the level has no server.
                    WindmeterData.requestData(
                            Objects.requireNonNull(level.getServer())
                    ).FreeChannel(channel_to_clear, pos);
                }
                // Logical-side check: only a client level sends the all-zero request.
                if (level.isClientSide) {
                    // Four zero values, matching the four ChannelDataUpdate slots reset below.
                    PacketDistributor.sendToServer(new ChannelDataWM(0, 0, 0, 0));
                    // The local copies of both static arrays are zeroed as well, so this side
                    // holds no stale update.
                    ServerPayloadHandler.ChannelDataUpdate[0] = 0;
                    ServerPayloadHandler.ChannelDataUpdate[1] = 0;
                    ServerPayloadHandler.ChannelDataUpdate[2] = 0;
                    ServerPayloadHandler.ChannelDataUpdate[3] = 0;

                    ClientPayloadHandler.ChannelDataUpdate[0] = 0;
                    ClientPayloadHandler.ChannelDataUpdate[1] = 0;
                    ClientPayloadHandler.ChannelDataUpdate[2] = 0;
                    ClientPayloadHandler.ChannelDataUpdate[3] = 0;
                }
                // The server, dedicated or integrated, pushes the updated position arrays to all
                // players.
                if (!level.isClientSide) {
                    // Broadcast after the server-side FreeChannel, so players get the X, Y and Z
                    // arrays as they stand after it.
                    PacketDistributor.sendToAllPlayers(new PosDataWM(
                            WindmeterData.requestData(
                                    level.getServer()
                            ).posArrayX,
                            WindmeterData.requestData(
                                    level.getServer()
                            ).posArrayY,
                            WindmeterData.requestData(
                                    level.getServer()
                            ).posArrayZ));
                    // Mirrors the client reset, leaving both arrays zero on the server side too.
                    ServerPayloadHandler.ChannelDataUpdate[0] = 0;
                    ServerPayloadHandler.ChannelDataUpdate[1] = 0;
                    ServerPayloadHandler.ChannelDataUpdate[2] = 0;
                    ServerPayloadHandler.ChannelDataUpdate[3] = 0;

                    ClientPayloadHandler.ChannelDataUpdate[0] = 0;
                    ClientPayloadHandler.ChannelDataUpdate[1] = 0;
                    ClientPayloadHandler.ChannelDataUpdate[2] = 0;
                    ClientPayloadHandler.ChannelDataUpdate[3] = 0;
                }
            }
        }
        // Kept last, since it removes the block entity used above.
        super.onRemove(state, level, pos, newState, isMoving);
    }

    /**
     * Returns a ticker only for the CUP_ANEMOMETER_BE type and null otherwise; both sides tick, as
     * the level's side is not checked.
     */
    @Override
    public <T extends BlockEntity> @Nullable BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> blockEntityType) {
        return createTickerHelper(
                blockEntityType,
                ModBlockEntities.CUP_ANEMOMETER_BE.get(),
                (tickerLevel, tickerPos, tickerState, blockEntity) -> blockEntity.tick(tickerLevel, tickerPos, tickerState)
        );
    }
}
