/*
 * Implements an invisible post block backed by a TX23CupAnemometerBlockEntity that reports wind
 * and channel data. On use, the server opens the entity's menu when PlayerData's holding check
 * passes. Otherwise, a client that is not sneaking converts AirData's wind vector into the
 * configured speed unit and a direction in degrees, and each side prints the channel its entity
 * holds. Replacing the block with a different block frees the channel locally, frees it in the
 * server's WindmeterData, and sends network updates before the base class drops the block entity.
 * getTicker forwards each tick on either side to the entity.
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
import net.fendemex.windmeter.block.entity.TX23CupAnemometerBlockEntity;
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
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

public class TX23CupAnemometerBlock extends BaseEntityBlock {

    public static final MapCodec<TX23CupAnemometerBlock> CODEC = simpleCodec(TX23CupAnemometerBlock::new);
    /**
     * A 4-by-4 pixel column that spans x and z 6..10 and is a full 16 pixels tall; getShape
     * returns it regardless of state.
     */
    public static final VoxelShape SHAPE = box(6, 0, 6, 10, 16, 10);


    protected TX23CupAnemometerBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }


    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // A missing or foreign entity skips all messages, while the method still returns
        // SUCCESS_NO_ITEM_USED.
        BlockEntity be = level.getBlockEntity(pos);
        int channel;
        if (be instanceof TX23CupAnemometerBlockEntity blockEntity) {

            if (!level.isClientSide()) {
                // Only the server tests holding, and the ServerPlayer cast depends on that. On a
                // pass it opens the menu and returns early, so the server prints no channel line
                // while the client, which skips this test, still prints its own.
                if (PlayerData.getCommonInteractionHolding(player))
                {
                    ((ServerPlayer)player).openMenu(new SimpleMenuProvider(blockEntity, Component.literal("TX23CupAnemometer")), pos);
                    return InteractionResult.SUCCESS;
                }
            }

            if (level.isClientSide() && !player.isShiftKeyDown()) {
                WindmeterClientConfig.WindUnits windUnits = WindmeterClientConfig.windUnits;
                Vec3 wind = AirData.getWind1(pos, level);
                int winddir;
                String wsunits;
                double windspeed = wind.length();
                // The angle goes through atan2(-x, z) in degrees, is truncated to an int, and
                // floorMod maps it into 0..359. A vector (1,0,0) gives -90, which wraps to 270,
                // and (0,0,1) gives 0.
                winddir = Math.floorMod((int)java.lang.Math.toDegrees(Math.atan2(-wind.x, wind.z)), 360);
                // mph is the default label, so the other cases scale from mph. A length of 10
                // becomes 16.09 km/h, 4.47 m/s or 8.69 kts. The Beaufort case inverts v =
                // 0.836·B^(3/2) with v in m/s, giving about 3.06 for that same length.
                switch (windUnits) {
                    case KMH:
                        wsunits = "km/h";
                        windspeed *= 1.609;
                        break;
                    case MPS:
                        wsunits = "m/s";
                        windspeed *= 0.44704;
                        break;
                    case KTS:
                        wsunits = "kts";
                        windspeed *= 0.868976;
                        break;
                    case BEAUFORT:
                        wsunits = "bft";
                        windspeed = Math.pow((windspeed * 0.44704 / 0.836), (double)2/3);
                        break;
                    default:
                        wsunits = "mph";
                }

                // The speed is floored to an int before formatting, so 8.69 kts appears as 8.
                // Flooring the int direction only makes it a double for %.0f.
                player.sendSystemMessage(Component.literal("%s %s, from %.0f°".formatted((int)Math.floor(windspeed), wsunits, Math.floor(winddir))));
            }

            // Each side uses the channel from its own entity. Sneaking hides these lines as well
            // as the wind text.
            channel = blockEntity.getChannel();
            if (!player.isShiftKeyDown()) {
                if (level.isClientSide()) {
                    player.sendSystemMessage(Component.literal("Client ch %d".formatted(channel)));
                }
                if (!level.isClientSide()) {
                    player.sendSystemMessage(Component.literal("Server ch %d".formatted(channel)));
                }
            }
        }
        return InteractionResult.SUCCESS_NO_ITEM_USED;
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // The ordinary block model is not drawn, while getShape still defines the outline.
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

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos blockPos, BlockState blockState) {
        return new TX23CupAnemometerBlockEntity(blockPos, blockState);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        // This line precedes anything the base class appends.
        tooltipComponents.add(Component.translatable("tooltip.windmeter.tx23_cup_anemometer.tooltip"));
        super.appendHoverText(stack, context, tooltipComponents, tooltipFlag);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Cleanup is skipped when only the state of this same block changes, so the entity keeps
        // its channel.
        if (state.getBlock() != newState.getBlock()) {

            // Remove channel information
            if (level.getBlockEntity(pos) instanceof TX23CupAnemometerBlockEntity tx23CupAnemometerBlockEntity) {
                // Read before ClearChannel, so that FreeChannel below receives the channel the
                // entity actually held.
                int channel_to_clear = tx23CupAnemometerBlockEntity.getChannel();
                tx23CupAnemometerBlockEntity.ClearChannel(0);
                // This local release runs on both sides. The WindmeterData release needs a server,
                // and requireNonNull fails fast with a NullPointerException if getServer returns
                // null.
                WindMeterUtils.FreeChannel(channel_to_clear, pos);

                if (!level.isClientSide) {
                    WindmeterData.requestData(Objects.requireNonNull(level.getServer())).FreeChannel(channel_to_clear, pos);
                }

                // The logical side: a client level sends an all-zero ChannelDataWM and zeroes
                // all four slots of both handler arrays.
                if (level.isClientSide) {
                    // The handler arrays are static, so an integrated server in the same JVM
                    // shares the zeroed slots.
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
                // The server, dedicated or integrated, instead broadcasts the saved position
                // arrays to every player.
                if (!level.isClientSide) {
                    // The position arrays come from WindmeterData after FreeChannel has already
                    // run, with requestData fetched once per axis.
                    PacketDistributor.sendToAllPlayers(new PosDataWM(WindmeterData.requestData(level.getServer()).posArrayX, WindmeterData.requestData(level.getServer()).posArrayY, WindmeterData.requestData(level.getServer()).posArrayZ));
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
        // This runs last because the base class removes the block entity when the block differs,
        // and the cleanup above reads that entity.
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    /**
     * The ticker is not limited by side, so both client and server entities tick.
     */
    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> blockEntityType) {
        // Returns null for other entity types, so the lambda only sees TX23 block entities.
        return createTickerHelper(blockEntityType, ModBlockEntities.TX23_CUP_ANEMOMETER_BE.get(),
                (blockLevel, blockPos, blockState, blockEntity) -> blockEntity.tick(blockLevel, blockPos, blockState));
    }
}
