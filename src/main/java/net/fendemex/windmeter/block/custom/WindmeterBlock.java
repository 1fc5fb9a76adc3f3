/*
 * Defines an invisible pole-shaped wind meter block whose block entity holds a numbered channel.
 * Using it reports the local wind speed and direction in the configured units on the client, shows
 * the channel number on each side, and opens the meter's menu on the server when the
 * common-interaction input is held. When the block is replaced by a different block, the channel
 * is freed in WindMeterUtils, in the block entity and, on the server, in the saved WindmeterData.
 * The client then sends an all-zero ChannelDataWM to the server, and the server broadcasts the
 * updated position arrays to all players. Both sides zero the first four entries of the static
 * ChannelDataUpdate arrays.
 */
package net.fendemex.windmeter.block.custom;

import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.Objects;

import net.fendemex.windmeter.Data.AirData;
import net.fendemex.windmeter.Data.PlayerData;
import net.fendemex.windmeter.Data.WindmeterData;
import net.fendemex.windmeter.WindmeterClientConfig;
import net.fendemex.windmeter.block.entity.ModBlockEntities;
import net.fendemex.windmeter.block.entity.WindmeterBlockEntity;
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

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WindmeterBlock extends BaseEntityBlock {

    public static final MapCodec<WindmeterBlock> CODEC = simpleCodec(WindmeterBlock::new);
    /**
     * A 4×4-pixel column centred in the cell and running its full height.
     */
    public static final VoxelShape SHAPE = box(6.0, 0.0, 6.0, 10.0, 16.0, 10.0);

    protected WindmeterBlock(Properties pProperties) {
        super(pProperties);
    }
    @Override
    protected InteractionResult useWithoutItem(final BlockState pState, final Level pLevel, final BlockPos pPos, final Player pPlayer, final BlockHitResult pHitResult) {
        if (pLevel.getBlockEntity(pPos) instanceof WindmeterBlockEntity blockEntity) {
            // The menu opens only on the server. With the interaction input held, the client still
            // falls through to the wind readout below.
            if (!pLevel.isClientSide() && PlayerData.getCommonInteractionHolding(pPlayer)) {
                // Open the windmeter menu.
                ((ServerPlayer) pPlayer).openMenu(new SimpleMenuProvider(blockEntity, Component.literal("Windmeter")), pPos);
                return InteractionResult.SUCCESS;
            }
            if (pLevel.isClientSide() && !pPlayer.isShiftKeyDown()) {
                var windUnits = WindmeterClientConfig.windUnits;
                Vec3 wind = AirData.getWind1(pPos, pLevel);
                // The raw vector length is treated as mph, because the default label is "mph" and
                // every other unit is converted from it.
                double windspeed = wind.length();
                // Gives the bearing the wind comes from, in whole degrees wrapped into 0 to 359.
                // Example: wind (1, 0, 0) gives atan2(-1, 0) = -90°, and floorMod gives 270.
                float winddir = Math.floorMod((int) Math.toDegrees(Math.atan2(-wind.x, wind.z)), 360);
                String wsunits;
                    switch (windUnits) {
                        case KMH -> { wsunits = "km/h"; windspeed *= 1.609; }
                        case MPS -> { wsunits = "m/s"; windspeed *= 0.44704; }
                        // Inverts the Beaufort relation v = 0.836·B^(3/2) with v in m/s. Example:
                        // 10 mph → 4.4704 m/s → 5.35 → 5.35^(2/3) ≈ 3.06, shown as 3 bft.
                        case BEAUFORT -> { wsunits = "bft"; windspeed = Math.pow((windspeed*0.44704)/0.836,2.0/3); }
                        default -> wsunits = "mph";
                        case KTS -> {
                            wsunits = "kts";
                            windspeed *= 0.868976;
                        }
                    }
                // Both speed and bearing are floored, so 9.9 mph shows as 9.
                pPlayer.sendSystemMessage(Component.literal("%s %s, from %.0f°".formatted((int)Math.floor(windspeed), wsunits, Math.floor(winddir))));
            }

            int channel = blockEntity.getChannel();

                // Runs on both sides, so a non-sneaking player gets one "Client ch" line and one
                // "Server ch" line and can compare the two channel values.
                if (!pPlayer.isShiftKeyDown()) {
                    if (pLevel.isClientSide()) {
                        pPlayer.sendSystemMessage(Component.literal("Client ch %d".formatted(channel)));
                    }
                    if (!pLevel.isClientSide()) {
                        pPlayer.sendSystemMessage(Component.literal("Server ch %d".formatted(channel)));
                    }

                }
        }
        return InteractionResult.SUCCESS_NO_ITEM_USED;
    }


    @Override
    protected RenderShape getRenderShape(BlockState pState) {
        // The block's model is not drawn through the normal block model path.
        return RenderShape.INVISIBLE;
    }

    @Override
    protected VoxelShape getShape(BlockState pState, BlockGetter pLevel, BlockPos pPos, CollisionContext pContext) {
        return SHAPE;
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pPos, BlockState pState) {
        return new WindmeterBlockEntity(pPos, pState);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        tooltipComponents.add(Component.translatable("tooltip.windmeter.wind_meter.tooltip"));
        super.appendHoverText(stack, context, tooltipComponents, tooltipFlag);
    }

    @Override
    protected void onRemove(BlockState pState, @NotNull Level pLevel, BlockPos pPos, BlockState pNewState, boolean pMovedByPiston) {
        // A state-only change keeps the same block and skips the channel release.
        if (pState.getBlock() != pNewState.getBlock()) {
            if (pLevel.getBlockEntity(pPos) instanceof WindmeterBlockEntity windmeterBlockEntity) {
                // The channel is read before ClearChannel, which would otherwise lose the number
                // to free.
                int channel_to_clear = windmeterBlockEntity.getChannel();

                // Runs on both sides, whereas the saved-data release below runs only on the
                // server.
                WindMeterUtils.FreeChannel(channel_to_clear, pPos);
                windmeterBlockEntity.ClearChannel(0);


                if (!pLevel.isClientSide) {
                    // requireNonNull guards getServer, which is null when there is no server.
                    WindmeterData.requestData(Objects.requireNonNull(pLevel.getServer())).FreeChannel(channel_to_clear, pPos);
                }

                // The logical side: only a client level sends the all-zero request.
                if (pLevel.isClientSide) {
                    PacketDistributor.sendToServer(new ChannelDataWM(0, 0, 0, 0));
                    ServerPayloadHandler.ChannelDataUpdate[0] = 0;
                    ServerPayloadHandler.ChannelDataUpdate[1] = 0;
                    ServerPayloadHandler.ChannelDataUpdate[2] = 0;
                    ServerPayloadHandler.ChannelDataUpdate[3] = 0;
                    ClientPayloadHandler.ChannelDataUpdate[0] = 0;
                    ClientPayloadHandler.ChannelDataUpdate[1] = 0;
                    ClientPayloadHandler.ChannelDataUpdate[2] = 0;
                    ClientPayloadHandler.ChannelDataUpdate[3] = 0;
                }

                // On the server, dedicated or integrated, the updated position arrays are pushed
                // to every player instead of sending a packet to the server.
                if (!pLevel.isClientSide) {
                    // All three arrays are taken after FreeChannel above, so clients receive
                    // positions without the removed meter.
                    PacketDistributor.sendToAllPlayers(new PosDataWM(WindmeterData.requestData(pLevel.getServer()).posArrayX, WindmeterData.requestData(pLevel.getServer()).posArrayY, WindmeterData.requestData(pLevel.getServer()).posArrayZ));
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
        // Called last so the block entity is still present for the lookup above.
        super.onRemove(pState, pLevel, pPos, pNewState, pMovedByPiston);
    }



    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level pLevel, BlockState pState, BlockEntityType<T> pBlockEntityType) {
        // Ticks only WINDMETER_BE entities; any other type yields no ticker.
        return createTickerHelper(pBlockEntityType, ModBlockEntities.WINDMETER_BE.get(), (level, pos, state2, blockEntity) -> blockEntity.tick(level, pos, state2));
    }
}
