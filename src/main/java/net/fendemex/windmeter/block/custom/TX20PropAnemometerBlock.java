/*
 * Provides an invisible, thin-post block that owns a TX20PropAnemometerBlockEntity and reports
 * wind readings. A right-click either opens the entity's menu on the server, when PlayerData's
 * holding check passes, or, on the client, turns AirData's wind vector into a speed in the
 * configured unit and a compass angle, then reports the channel each side holds. When the block is
 * replaced by a different block, onRemove releases the entity's channel in WindMeterUtils and, on
 * the server, in WindmeterData before the base class removes the entity. It then sends network
 * updates: an all-zero ChannelDataWM from the client, or the position arrays broadcast from the
 * server.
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
import net.fendemex.windmeter.block.entity.TX20PropAnemometerBlockEntity;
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

public class TX20PropAnemometerBlock extends BaseEntityBlock {

    public static final MapCodec<TX20PropAnemometerBlock> CODEC = simpleCodec(TX20PropAnemometerBlock::new);
    /**
     * Pixel units: x and z run from 6 to 10 and y from 0 to 16, giving a centered 4-by-4 post one
     * block tall; getShape returns it for every state.
     */
    public static final VoxelShape SHAPE = box(6, 0, 6, 10, 16, 10);


    protected TX20PropAnemometerBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }


    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // If no matching entity exists here, nothing is printed or opened and the method still
        // returns SUCCESS_NO_ITEM_USED.
        BlockEntity be = level.getBlockEntity(pos);
        int channel;
        if (be instanceof TX20PropAnemometerBlockEntity blockEntity) {

            if (!level.isClientSide()) {
                // The holding check is made only on the server, where the cast to ServerPlayer
                // holds. A pass opens the menu and returns before the server's channel line, but
                // the client never makes this check and still prints its own lines.
                if (PlayerData.getCommonInteractionHolding(player))
                {
                    ((ServerPlayer)player).openMenu(new SimpleMenuProvider(blockEntity, Component.literal("TX20PropAnemometer")), pos);
                    return InteractionResult.SUCCESS;
                }
            }

            if (level.isClientSide() && !player.isShiftKeyDown()) {
                WindmeterClientConfig.WindUnits windUnits = WindmeterClientConfig.windUnits;
                Vec3 wind = AirData.getWind1(pos, level);
                int winddir;
                String wsunits;
                double windspeed = wind.length();
                // atan2(-x, z) is turned into degrees, truncated to an int, and then floorMod
                // wraps negatives into 0..359. For example, (0,0,1) gives 0, (-1,0,0) gives 90,
                // and (1,0,0) gives -90, which becomes 270.
                winddir = Math.floorMod((int)java.lang.Math.toDegrees(Math.atan2(-wind.x, wind.z)), 360);
                // The raw vector length is labelled mph by default and scaled by mph factors.
                // Beaufort uses (v / 0.836)^(2/3) with v in m/s: a length of 10 gives v = 4.4704,
                // 4.4704 / 0.836 ≈ 5.35, and 5.35^(2/3) ≈ 3.06.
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

                // The speed is floored to an int, so 16.09 km/h shows as 16 and 3.06 bft as 3.
                // Math.floor on the int direction only widens it to a double for %.0f.
                player.sendSystemMessage(Component.literal("%s %s, from %.0f°".formatted((int)Math.floor(windspeed), wsunits, Math.floor(winddir))));
            }

            // Each side reads the channel from its own block entity. Sneaking suppresses both
            // channel lines and the wind message.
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
        // INVISIBLE stops the normal block model from being drawn, while getShape still supplies
        // the outline.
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
        return new TX20PropAnemometerBlockEntity(blockPos, blockState);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        tooltipComponents.add(Component.translatable("tooltip.windmeter.tx20_prop_anemometer.tooltip"));
        super.appendHoverText(stack, context, tooltipComponents, tooltipFlag);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // A state change that keeps this same block skips the cleanup, so the entity keeps its
        // channel.
        if (state.getBlock() != newState.getBlock()) {

            // Remove channel information
            if (level.getBlockEntity(pos) instanceof TX20PropAnemometerBlockEntity tx20PropAnemometerBlockEntity) {
                // The channel is read before ClearChannel runs, so the value released below is the
                // one the entity held.
                int channel_to_clear = tx20PropAnemometerBlockEntity.getChannel();
                tx20PropAnemometerBlockEntity.ClearChannel(0);
                // This release runs on both sides. The saved WindmeterData is released only on the
                // server, where requireNonNull turns a missing server into a NullPointerException.
                WindMeterUtils.FreeChannel(channel_to_clear, pos);

                if (!level.isClientSide) {
                    WindmeterData.requestData(Objects.requireNonNull(level.getServer())).FreeChannel(channel_to_clear, pos);
                }

                // The logical side: only a client level sends the all-zero request to its server.
                if (level.isClientSide) {
                    // The ChannelDataUpdate arrays are static with four slots each. Because
                    // statics are shared per loaded class, an integrated server in the same JVM
                    // sees these zeroes too.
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
                // On the server, dedicated or integrated, all players receive the saved position
                // arrays after the channel was freed above.
                if (!level.isClientSide) {
                    // requestData is called once per axis, after FreeChannel above, so players
                    // receive the arrays as they stand once the channel is released.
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
        // This call comes last because the base implementation removes the block entity when the
        // block changes, and the lookups above need that entity still present.
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    /**
     * No side check is made here, so the entity ticks in both client and server levels.
     */
    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> blockEntityType) {
        // createTickerHelper returns null unless the type matches this block's entity type.
        return createTickerHelper(blockEntityType, ModBlockEntities.TX20_PROP_ANEMOMETER_BE.get(),
                (blockLevel, blockPos, blockState, blockEntity) -> blockEntity.tick(blockLevel, blockPos, blockState));
    }
}
