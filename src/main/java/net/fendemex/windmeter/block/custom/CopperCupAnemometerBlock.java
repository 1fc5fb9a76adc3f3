/*
 * Provides a thin, horizontally facing post block that owns a block entity holding a channel, and
 * reports the wind at its position when used. A right-click either opens the entity's menu on the
 * server, when PlayerData.getCommonInteractionHolding returns true, or prints the converted wind
 * speed and bearing on the client and the channel on each side. When the block is replaced by a
 * different block, onRemove reads the entity's channel before the entity goes away. It then frees
 * the channel in the utility state and in the server's saved data, and resets the static
 * ChannelDataUpdate arrays of both payload handlers. Along the way the client sends an all-zero
 * request to the server, while the server broadcasts the position arrays to every player.
 */
package net.fendemex.windmeter.block.custom;

import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.Objects;

import net.fendemex.windmeter.Data.AirData;
import net.fendemex.windmeter.Data.PlayerData;
import net.fendemex.windmeter.Data.WindmeterData;
import net.fendemex.windmeter.WindmeterClientConfig;
import net.fendemex.windmeter.block.entity.CopperCupAnemometerBlockEntity;
import net.fendemex.windmeter.block.entity.ModBlockEntities;
import net.fendemex.windmeter.network.ChannelDataWM;
import net.fendemex.windmeter.network.ClientPayloadHandler;
import net.fendemex.windmeter.network.PosDataWM;
import net.fendemex.windmeter.network.ServerPayloadHandler;
import net.fendemex.windmeter.util.WindMeterUtils;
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
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

@SuppressWarnings("FieldMayBeFinal")
public class CopperCupAnemometerBlock extends BaseEntityBlock {
    /**
     * Builds the block from its Properties alone; codec() hands this out, as every BaseEntityBlock
     * subclass must.
     */
    public static final MapCodec<CopperCupAnemometerBlock> CODEC = simpleCodec(CopperCupAnemometerBlock::new);
    /**
     * Limited to the four horizontal directions, so the post never faces up or down.
     */
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

    /**
     * Pixel units: 6 to 10 on x and z and 0 to 16 on y, a 4 by 4 pixel column centred in the cell
     * and one block tall.
     */
    public static final VoxelShape SHAPE = Block.box(6, 0, 6, 10, 16, 10);

    protected CopperCupAnemometerBlock(Properties properties) {
        super(properties);
        // Sets NORTH so a valid FACING value exists before any placement chooses one.
        this.registerDefaultState(this.defaultBlockState().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        // Without this, setValue(FACING, ...) in the constructor and in getStateForPlacement would
        // fail for an unknown property.
        builder.add(FACING);
    }

    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        // Turns the block back toward the placer: a player looking north gets FACING south.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    /**
     * The server menu branch returns first, so a qualifying player on the server gets only the
     * menu; the client never checks holding, so its readout still prints. Sneaking suppresses both
     * the readout and the channel lines.
     */
    @Override
    protected InteractionResult useWithoutItem(BlockState blockState, Level level, BlockPos blockPos, Player player, BlockHitResult blockHitResult) {
        BlockEntity be = level.getBlockEntity(blockPos);
        if (be instanceof CopperCupAnemometerBlockEntity blockEntity) {
            // The blockPos argument goes along with the menu opening, so the client-side menu is
            // built for this same position.
            if (!level.isClientSide() && PlayerData.getCommonInteractionHolding(player)) {
                ((ServerPlayer) player).openMenu(new SimpleMenuProvider(blockEntity, Component.literal("CopperCupAnemometer")), blockPos);
                return InteractionResult.SUCCESS;
            }

            if (level.isClientSide() && !player.isShiftKeyDown()) {
                WindmeterClientConfig.WindUnits windUnits = WindmeterClientConfig.windUnits;
                // The vector's length is taken as the speed in mph, the unit that the default
                // branch below leaves unscaled.
                Vec3 wind = AirData.getWind1(blockPos, level);
                double windspeed = wind.length();
                // Bearing is atan2(-x, z) in degrees, truncated to int, then floorMod into 0..359;
                // e.g. wind (1, 0, 0) gives atan2(-1, 0) = -90, which becomes 270.
                float winddir = Math.floorMod((int) (Math.toDegrees(Math.atan2(-wind.x, wind.z))), 360);
                String wsunits;
                switch (windUnits) {
                    case KMH -> {
                        wsunits = "km/h";
                        windspeed = windspeed * 1.609;
                    }
                    case MPS -> {
                        wsunits = "m/s";
                        windspeed = windspeed * 0.44704;
                    }
                    case BEAUFORT -> {
                        wsunits = "bft";
                        // Beaufort from m/s as (v / 0.836)^(2/3); e.g. 10 mph gives 4.4704 m/s,
                        // then 5.35, then about 3.06, printed as 3 bft.
                        windspeed = Math.pow(((windspeed * 0.44704) / 0.836), 2. / 3.);
                    }
                    case KTS -> {
                        wsunits = "kts";
                        windspeed = windspeed * 0.868976;
                    }
                    // MPH and any other value keep the raw speed.
                    default -> wsunits = "mph";
                }
                // The speed is floored to an int before printing, so 9.9 shows as 9; the bearing
                // is already whole.
                player.sendSystemMessage(Component.literal(String.format("%s %s, from %.0f°",
                        (int) Math.floor(windspeed), wsunits, Math.floor(winddir))));
            }
            // Each side prints the channel held by its own copy of the block entity, labelled
            // Client or Server.
            final int channel = blockEntity.getChannel();

            if (!player.isShiftKeyDown()) {
                if (level.isClientSide()) {
                    player.sendSystemMessage(Component.literal("Client ch %d".formatted(channel)));
                }
                if (!level.isClientSide()) {
                    player.sendSystemMessage(Component.literal("Server ch %d".formatted(channel)));
                }
            }
        }

        // Reached on both sides whenever the menu branch did not return.
        return (InteractionResult.SUCCESS_NO_ITEM_USED);
    }

    @Override
    protected RenderShape getRenderShape(BlockState pState) {
        // The standard block-model renderer draws nothing for this block; only SHAPE defines the
        // outline.
        return RenderShape.INVISIBLE;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // One shape for every state, so FACING does not rotate the outline.
        return SHAPE;
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos blockPos, BlockState blockState) {
        // Each placed block gets its own entity, which holds the channel that useWithoutItem and
        // onRemove read.
        return new CopperCupAnemometerBlockEntity(blockPos, blockState);
    }


    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        // The translated line is added before anything the superclass appends.
        tooltipComponents.add(Component.translatable("tooltip.windmeter.copper_cup_anemometer.tooltip"));

        super.appendHoverText(stack, context, tooltipComponents, tooltipFlag);
    }

    /**
     * Works only when the block becomes a different block, so a FACING-only state change is
     * skipped. Everything here runs before super.onRemove, which removes the block entity, so the
     * channel can still be read.
     */
    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        if (state.getBlock() != newState.getBlock()) {
            BlockEntity blockEntity = level.getBlockEntity(pos);
            if (blockEntity instanceof CopperCupAnemometerBlockEntity copperCupAnemometerBlockEntity) {
                // Saved first, because ClearChannel(0) overwrites the entity's channel.
                int channel_to_clear = copperCupAnemometerBlockEntity.getChannel();
                copperCupAnemometerBlockEntity.ClearChannel(0);
                // Runs on both sides, before the side-specific steps.
                WindMeterUtils.FreeChannel(channel_to_clear, pos);
                if(!level.isClientSide) {
                    // requireNonNull turns a null server into an immediate exception instead of a
                    // later failure.
                    WindmeterData.requestData(
                            Objects.requireNonNull(level.getServer())
                    ).FreeChannel(channel_to_clear, pos);
                    // Removes the entry keyed by this block's corner position as a Vec3.
                    WindmeterData.TEST.remove(new Vec3(pos.getX(), pos.getY(), pos.getZ()));
                }
                // The logical side: a client level sends the all-zero request to its server.
                if (level.isClientSide) {
                    // The request carries four zeros, matching the four ChannelDataUpdate slots
                    // that are zeroed next.
                    PacketDistributor.sendToServer(new ChannelDataWM(0, 0, 0, 0));
                    // Both handlers' static arrays are also reset locally, so neither keeps a
                    // stale update on this side.
                    ServerPayloadHandler.ChannelDataUpdate[0] = 0;
                    ServerPayloadHandler.ChannelDataUpdate[1] = 0;
                    ServerPayloadHandler.ChannelDataUpdate[2] = 0;
                    ServerPayloadHandler.ChannelDataUpdate[3] = 0;

                    ClientPayloadHandler.ChannelDataUpdate[0] = 0;
                    ClientPayloadHandler.ChannelDataUpdate[1] = 0;
                    ClientPayloadHandler.ChannelDataUpdate[2] = 0;
                    ClientPayloadHandler.ChannelDataUpdate[3] = 0;
                }
                // The server, dedicated or integrated, broadcasts the saved position arrays to
                // every player after the channel is freed.
                if (!level.isClientSide) {
                    // Sent after the server-side FreeChannel call, so players receive the X, Y and
                    // Z arrays as they stand after it.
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
                    // The same reset as on the client, so both arrays are zero on whichever side
                    // ran this.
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
        // Must stay last, since it removes the block entity that the steps above read.
        super.onRemove(state, level, pos, newState, isMoving);
    }

    /**
     * createTickerHelper returns a ticker only when the requested type is
     * COPPER_CUP_ANEMOMETER_BE, and null otherwise; the level's side is not checked, so both sides
     * tick.
     */
    @Override
    public <T extends BlockEntity> @Nullable BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> blockEntityType) {
        return createTickerHelper(
                blockEntityType,
                ModBlockEntities.COPPER_CUP_ANEMOMETER_BE.get(),
                (tickerLevel, tickerPos, tickerState, blockEntity) -> blockEntity.tick(tickerLevel, tickerPos, tickerState)
        );
    }
}
