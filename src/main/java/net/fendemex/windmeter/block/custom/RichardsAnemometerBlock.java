/*
 * Implements a thin, invisible anemometer block whose block entity holds a channel number. A plain
 * use shows the live wind on the client in the configured units and echoes the channel as each
 * side's copy holds it. On the server, a use with the common interaction key held opens the block
 * entity's menu instead. When the block is replaced by another block, the channel is cleared and
 * freed in the static utility and in the server's saved data, and the four update entries in both
 * payload handlers are zeroed alongside a network packet. A sneaking pickaxe hit breaks the block
 * into a single item.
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
import net.fendemex.windmeter.block.entity.RichardsAnemometerBlockEntity;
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

public class RichardsAnemometerBlock extends BaseEntityBlock {
    public static final MapCodec<RichardsAnemometerBlock> CODEC = simpleCodec(RichardsAnemometerBlock::new);

    /**
     * A 4 by 4 pixel column centred in the block, reaching its full height.
     */
    public static final VoxelShape SHAPE = box(6, 0, 6, 10, 16, 10);

    protected RichardsAnemometerBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        BlockEntity be = level.getBlockEntity(pos);
        if (be instanceof RichardsAnemometerBlockEntity blockEntity) {

            // On the server with the key held, this opens the menu with the block entity as
            // provider and the position passed along. It returns at once, so no channel line
            // follows.
            if(!level.isClientSide() && PlayerData.getCommonInteractionHolding(player)) {
                ((ServerPlayer) player).openMenu(new SimpleMenuProvider(blockEntity, Component.literal("RichardsAnemometer")), pos);
                return InteractionResult.SUCCESS;
            } else if (level.isClientSide() && !player.isShiftKeyDown()){
                WindmeterClientConfig.WindUnits windUnits = WindmeterClientConfig.windUnits;

                Vec3 wind = AirData.getWind1(pos, level);
                double windspeed = wind.length();
                // Direction wraps the truncated atan2(-x, z) angle into 0..359 degrees, so wind
                // (0, 0, 1) gives 0 and (1, 0, 0) gives 270.
                float winddir = Math.floorMod((int) Math.toDegrees(Math.atan2(-wind.x, wind.z)), 360);

                String wsunits;
                switch (windUnits){
                    case KMH:
                        wsunits="km/h";
                        windspeed = windspeed*1.609d;
                        break;
                    case MPS:
                        wsunits="m/s";
                        windspeed = windspeed*0.44704d;
                        break;
                    case BEAUFORT:
                        wsunits="bft";
                        windspeed = Math.pow((windspeed*0.44704d)/0.836d, 2d/3d);
                        break;
                    case KTS:
                        wsunits="kts";
                        windspeed = windspeed*0.868976d;
                        break;
                    default:
                        wsunits="mph";
                        break;
                }
                player.sendSystemMessage(Component.literal(String.format("%s %s, from %.0f°",(int) Math.floor(windspeed), wsunits, Math.floor(winddir))));
            }
            // Each side prints the channel held by its own copy of the block entity, so a player
            // who is not sneaking sees the client and server values as separate lines.
            int channel = blockEntity.getChannel();
            if (!player.isShiftKeyDown()) {
                if (level.isClientSide()) {
                    player.sendSystemMessage(Component.literal("Client ch %d".formatted(channel)));
                }
                if (!level.isClientSide()) {
                    player.sendSystemMessage(Component.literal("Server ch %d".formatted(channel)));
                }
            }
        }
        // Every path returns this except the server menu opening, including the case where no
        // anemometer entity is found.
        return InteractionResult.SUCCESS_NO_ITEM_USED;
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // Nothing is drawn through the standard block model, but the shape still applies.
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
        return new RichardsAnemometerBlockEntity(blockPos, blockState);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        tooltipComponents.add(Component.translatable("tooltip.windmeter.richards_anemometer.tooltip"));
        super.appendHoverText(stack, context, tooltipComponents, tooltipFlag);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Cleanup runs only when a different block takes this position. The channel is read before
        // ClearChannel(0), so the number freed is the one that was in use.
        if(state.getBlock() != newState.getBlock()) {
            if (level.getBlockEntity(pos) instanceof RichardsAnemometerBlockEntity richardsAnemometerBlockEntity) {
                int channel_to_clear = richardsAnemometerBlockEntity.getChannel();
                richardsAnemometerBlockEntity.ClearChannel(0);
                // The static utility frees the channel on both sides. The saved server data is
                // freed only on the server, where getServer is expected to be non-null.
                WindMeterUtils.FreeChannel(channel_to_clear, pos);
                if(!level.isClientSide) {
                   WindmeterData.requestData(Objects.requireNonNull(level.getServer())).FreeChannel(channel_to_clear, pos);
                }
                // A client level sends a zeroed channel packet to the server. The server,
                // dedicated or integrated, instead broadcasts the saved position arrays to all
                // players.
                // Both paths then zero the four update entries in both handlers.
                if (level.isClientSide){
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
                if (!level.isClientSide){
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
        // Unlike the probe block, super.onRemove is called on every removal and on every state
        // change.
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Override
    protected void attack(BlockState state, Level level, BlockPos pos, Player player) {
        // Only the server handles the hit. Sneaking with an item in the pickaxes tag in the used
        // hand removes the block at once and drops one anemometer item.
        if (!level.isClientSide) {
            InteractionHand hand = player.getUsedItemHand();
            BlockEntity be = level.getBlockEntity(pos);
            if (be instanceof RichardsAnemometerBlockEntity richardsAnemometerBlockEntity) {
                ItemStack itemstack = player.getItemInHand(hand);
                if (itemstack.is(ItemTags.PICKAXES)) {
                    if(player.isShiftKeyDown()){
                       // Setting the position to air passes through onRemove, so the channel is
                       // released before the item pops out.
                       level.removeBlock(pos, false);
                       popResource(level, pos,new ItemStack(ModBlocks.RICHARDS_ANEMOMETER_BLOCK,1));
                       // Pitch ranges from 1.2 up to 1.6.
                       level.playSound(null, pos, SoundEvents.METAL_BREAK, SoundSource.BLOCKS, 1F, 1.2F + level.random.nextFloat() * 0.4F);
                    }
                }
            }
        }
    }

    @Override
    public @Nullable <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> blockEntityType) {
        // A ticker is returned only for the RICHARDS_ANEMOMETER_BE type. There is no side filter,
        // so the block entity ticks on client and server levels alike.
        return createTickerHelper(blockEntityType, ModBlockEntities.RICHARDS_ANEMOMETER_BE.get(), (levelIn, blockPosIn, blockStateIn, blockEntity) -> blockEntity.tick(levelIn, blockPosIn, blockStateIn));
    }

}
