/*
 * Provides a thin, invisible pole block that reads wind on right-click and owns a wind-meter
 * channel, with the work split between the logical client and server. Right-clicking on the server
 * opens the channel menu when PlayerData.getCommonInteractionHolding reports true for the player.
 * Right-clicking on the client without sneaking prints the wind speed in the configured unit and
 * the wind direction. Both sides then print their own copy of the channel. When the block is
 * replaced by another block, its channel is released in WindMeterUtils and, on the server, in
 * WindmeterData, and the shared [channel, x, y, z] request buffers of both payload handlers are
 * zeroed. Ticking is handed to WindmeterHDBlockEntity.
 */
package net.fendemex.windmeter.block.custom;

import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.Objects;

import net.fendemex.windmeter.Data.AirData;
import net.fendemex.windmeter.Data.PlayerData;
import net.fendemex.windmeter.Data.WindmeterData;
import net.fendemex.windmeter.WindmeterClientConfig;
import net.fendemex.windmeter.block.ModBlocks;
import net.fendemex.windmeter.block.entity.ModBlockEntities;
import net.fendemex.windmeter.block.entity.WindmeterHDBlockEntity;
import net.fendemex.windmeter.network.ChannelDataWM;
import net.fendemex.windmeter.network.ClientPayloadHandler;
import net.fendemex.windmeter.network.PosDataWM;
import net.fendemex.windmeter.network.ServerPayloadHandler;
import net.fendemex.windmeter.util.WindMeterUtils;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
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

public class WindmeterHDBlock extends BaseEntityBlock {
    /**
     * Built from the properties constructor and handed back by codec().
     */
    public static final MapCodec<WindmeterHDBlock> CODEC = simpleCodec(WindmeterHDBlock::new);
    /**
     * Coordinates are in sixteenths of a block, so this is a 4×4 column centred in the block and
     * reaching its full height; getShape returns it for every state.
     */
    public static final VoxelShape SHAPE = box(6.0, 0.0, 6.0, 10.0, 16.0, 10.0);

    protected WindmeterHDBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Runs once on each logical side per click. The client and server branches below check
     * isClientSide themselves, so one click can print up to three lines on one player's screen.
     */
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        BlockEntity be = level.getBlockEntity(pos);
        if (be instanceof WindmeterHDBlockEntity blockEntity) {
            // The ServerPlayer cast holds only because this branch is limited to the server side.
            if (!level.isClientSide() && PlayerData.getCommonInteractionHolding(player)) {
                ((ServerPlayer) player).openMenu(
                        new SimpleMenuProvider(blockEntity, Component.literal("WindmeterHD")), pos);
                // Returning here skips the channel message, so opening the menu prints nothing.
                return InteractionResult.SUCCESS;
            }

            if (level.isClientSide() && !player.isShiftKeyDown()) {
                WindmeterClientConfig.WindUnits windUnits = WindmeterClientConfig.windUnits;
                Vec3 wind = AirData.getWind1(pos, level);
                double windspeed = wind.length();
                // The atan2 result is truncated to an int before floorMod, so negative angles wrap
                // into 0..359. Wind (0,0,1) gives 0°, and wind (1,0,0) gives atan2(-1,0) = -90,
                // which becomes 270°.
                float winddir = Math.floorMod((int) Math.toDegrees(Math.atan2(-wind.x, wind.z)), 360);
                String wsunits;
                // The sampled speed is taken as mph: MPH and unknown units leave it unchanged, and
                // each other case applies a mph conversion factor.
                switch (windUnits) {
                    case KMH: {
                        wsunits = "km/h";
                        windspeed = windspeed * 1.609;
                        break;
                    }
                    case MPS: {
                        wsunits = "m/s";
                        windspeed = windspeed * 0.447040;
                        break;
                    }
                    case BEAUFORT: {
                        wsunits = "bft";
                        windspeed = windspeed * 0.447040;
                        // Inverts the Beaufort relation v = 0.836·B^(3/2) in m/s. The +0.5 makes
                        // the floor at print time round to the nearest force: 10 mph → 4.47 m/s →
                        // 3.06 + 0.5 = 3.56, which prints as 3 bft.
                        windspeed = Math.pow(windspeed / 0.836, 2.0 / 3.0) + 0.5;
                        break;
                    }
                    case KTS: {
                        wsunits = "kts";
                        windspeed = windspeed * 0.868976;
                        break;
                    }
                    case MPH:
                    default: {
                        wsunits = "mph";
                        break;
                    }
                }
                // The speed is floored to a whole number and the direction is printed without
                // decimals.
                player.sendSystemMessage(Component.literal(String.format("%s %s, from %.0f°", (int) Math.floor(windspeed), wsunits, Math.floor(winddir))));
            }

            int channel = blockEntity.getChannel();

            // Sneaking suppresses the channel lines as well as the wind line. Printing the channel
            // on both sides lets a player see whether the client and server copies agree.
            if (!player.isShiftKeyDown()) {
                if (level.isClientSide())
                    player.sendSystemMessage(Component.literal("Client ch %d".formatted(channel)));
                if (!level.isClientSide())
                    player.sendSystemMessage(Component.literal("Server ch %d".formatted(channel)));
            }
        }

        // Also returned when the position holds no WindmeterHDBlockEntity.
        return InteractionResult.SUCCESS_NO_ITEM_USED;
    }

    /**
     * Removes the block only on the server, and only when the player is sneaking and holding a
     * pickaxe-tagged item. removeBlock triggers onRemove, which releases the channel. Exactly one
     * block item is dropped, and the break sound's pitch varies between 1.2 and 1.6.
     */
    protected void attack(BlockState state, Level level, BlockPos pos, Player player) {
        if (!level.isClientSide) {
            InteractionHand hand = player.getUsedItemHand();
            BlockEntity be = level.getBlockEntity(pos);
            if (be instanceof WindmeterHDBlockEntity windmeterHDBlockEntity) {

                ItemStack itemstack = player.getItemInHand(hand);
                if (itemstack.is(ItemTags.PICKAXES) && player.isShiftKeyDown()) {
                    level.removeBlock(pos, false);
                    popResource(level, pos, new ItemStack(ModBlocks.WINDMETER_HD_BLOCK, 1));
                    level.playSound(null, pos, SoundEvents.METAL_BREAK, SoundSource.BLOCKS, 1.0F, 1.2F + level.random.nextFloat() * 0.4F);
                }

            }

        }
    }

    protected RenderShape getRenderShape(BlockState state) {
        // The block's model is not drawn by the standard block renderer, although SHAPE still
        // gives it an outline and collision.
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
        return new WindmeterHDBlockEntity(blockPos, blockState);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        tooltipComponents.add(Component.translatable("tooltip.windmeter.wind_meter_hd.tooltip"));

        super.appendHoverText(stack, context, tooltipComponents, tooltipFlag);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Cleanup runs only when the block itself changes, not when only the state of this same
        // block changes.
        if (state.getBlock() != newState.getBlock()) {
            BlockEntity blockEntity = level.getBlockEntity(pos);
            if (blockEntity instanceof WindmeterHDBlockEntity windmeterHDBlockEntity) {
                // The channel is read before ClearChannel(0) overwrites it.
                int channel_to_clear = windmeterHDBlockEntity.getChannel();
                windmeterHDBlockEntity.ClearChannel(0);
                WindMeterUtils.FreeChannel(channel_to_clear, pos);
                if (!level.isClientSide) {
                    // The saved channel table exists only on the server, so it is updated only
                    // there.
                    WindmeterData.requestData(Objects.requireNonNull(level.getServer())).FreeChannel(channel_to_clear, pos);
                }
                // A client level (the logical side). Sends an all-zero channel request
                // to the server and zeroes both request buffers, so no stale [channel, x, y, z] is
                // applied to another meter.
                if (level.isClientSide) {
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
                // The server, dedicated or integrated, pushes the updated position lists to every
                // player. It then zeroes the same buffers.
                if (!level.isClientSide) {
                    // Sends the server's three position lists so every client's copy of the
                    // occupied slots matches the freed state.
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
        // Must run after the cleanup because super removes the block entity, and getBlockEntity
        // would then find nothing.
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> blockEntityType) {

        // createTickerHelper returns a ticker only when the requested type is WINDMETER_HD_BE. The
        // ticker runs on both sides, because the level side is not checked.
        return createTickerHelper(blockEntityType, ModBlockEntities.WINDMETER_HD_BE.get(),
                (tickLevel, tickPos, tickState, tickEntity) -> tickEntity.tick(tickLevel, tickPos, tickState));
    }

}
