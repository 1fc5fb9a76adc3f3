/*
 * Implements a low, invisible probe block that records weather and reports it when a player uses
 * it without holding the probe monitor. A plain use gets a recording status from the server and,
 * on the client, a readout of wind, temperature and dew point. With the common interaction key
 * held, the server may pay out a one-time reward for recorded high winds, and the client prints
 * the recorded maxima and minima. Readings are converted on the client into the units set in the
 * client config. The ticker hands every tick to the block entity on whichever level asks for it.
 */
package net.fendemex.windmeter.block.custom;

import com.mojang.serialization.MapCodec;

import java.util.List;

import net.fendemex.windmeter.Data.AirData;
import net.fendemex.windmeter.Data.PlayerData;
import net.fendemex.windmeter.WindmeterClientConfig;
import net.fendemex.windmeter.block.entity.ModBlockEntities;
import net.fendemex.windmeter.block.entity.ProbeBlockEntity;
import net.fendemex.windmeter.item.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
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

import org.jetbrains.annotations.Nullable;

public class ProbeBlock extends BaseEntityBlock {
    public static final MapCodec<ProbeBlock> CODEC = simpleCodec(ProbeBlock::new);

    /**
     * Outline box covering the full block width and the lower 10 of 16 pixels in height.
     */
    public static final VoxelShape SHAPE = box(0, 0, 0, 16, 10, 16);

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // Holding the probe monitor in the main hand fails the interaction. Any other main hand
        // item, or none, goes on to the readout. That path returns SUCCESS_NO_ITEM_USED even when
        // no probe block entity is found.
        ItemStack itemstack = player.getMainHandItem();
        if (!itemstack.is(ModItems.PROBE_MONITOR.get())) {
            BlockEntity be = level.getBlockEntity(pos);
            if (be instanceof ProbeBlockEntity blockEntity) {
                float factor_wind = 1.0f;
                // The temperature scale and offset keep their zero values on the server side,
                // where no message formats them.
                float factor_temp = 0.0f;
                float factor_temp2 = 0.0f;

                double WindMaxToWrite = 0.0d;
                double WindSpeedToWrite = 0.0d;

                String wsunits = "";
                String temp_units = "";
                // Unit conversion reads the client config, so it is done only on the client.
                // Stored wind values are taken as mph, which is the default case with no scaling.
                if(level.isClientSide()) {
                    WindmeterClientConfig.WindUnits windUnits = WindmeterClientConfig.windUnits;
                    WindmeterClientConfig.TempUnits tempUnits = WindmeterClientConfig.tempUnits;

                    switch (windUnits){
                        case KMH:
                            wsunits="km/h";
                            WindSpeedToWrite = blockEntity.WindSpeed*1.609d;
                            WindMaxToWrite =blockEntity.WindMax*1.609d;
                            break;
                        case MPS:
                            wsunits="m/s";
                            WindSpeedToWrite = blockEntity.WindSpeed*0.44704d;
                            WindMaxToWrite =blockEntity.WindMax*0.44704d;
                            break;
                        case BEAUFORT:
                            wsunits="bft";
                            // Beaufort is computed from m/s as (v/0.836)^(2/3). For example, 50
                            // mph gives 22.35 m/s, then 26.74 after the division, then about 8.94,
                            // which the later floor shows as 8.
                            WindSpeedToWrite = Math.pow((blockEntity.WindSpeed*0.44704d)/0.836d, 2d/3d);
                            WindMaxToWrite =Math.pow((blockEntity.WindMax*0.44704d)/0.836d, 2d/3d);
                            break;
                        case KTS:
                            wsunits="kts";
                            WindSpeedToWrite = blockEntity.WindSpeed*0.868976d;
                            WindMaxToWrite =blockEntity.WindMax*0.868976d;
                            break;
                        default:
                            wsunits="mph";
                            WindSpeedToWrite = blockEntity.WindSpeed;
                            WindMaxToWrite =blockEntity.WindMax;
                            break;
                        }

                    // Each temperature is shown as value*factor_temp + factor_temp2. For example,
                    // 20 becomes 68 °F with 1.8 and 32, or 293.15 K with 1 and 273.15.
                    switch (tempUnits){
                        case FAHRENHEIT:
                            factor_temp = 1.8f;
                            factor_temp2 = 32;
                            temp_units = "°F";
                            break;
                        case KELVIN:
                            factor_temp = 1.0f;
                            factor_temp2 = 273.15f;
                            temp_units = "K";
                            break;
                        default:
                            // Celsius leaves the offset at its initial zero, so values print
                            // unchanged.
                            factor_temp = 1.0f;
                            temp_units = "°C";
                            break;
                        }
                    }

                // Without the common interaction key held, the server and the client each add
                // their own part of the plain readout.
                if(!PlayerData.getCommonInteractionHolding(player)) {
                    if(!level.isClientSide()){
                    // The probe counts as recording while the time since probeTime is under
                    // recordingTime and the placement is valid. At or past that time, or with an
                    // invalid placement, the message says it has stopped.
                    if((blockEntity.current_time - blockEntity.probeTime) < blockEntity.recordingTime && blockEntity.IsValidPlacement){
                        player.sendSystemMessage(Component.literal("Probe is recording"));
                    } else
                        player.sendSystemMessage(Component.literal("Probe is no longer recording"));
                    }
                    if (level.isClientSide()) {
                        // Direction comes from the live wind at this position, while speed is the
                        // block entity's stored WindSpeed. The atan2(-x, z) angle in degrees is
                        // truncated and wrapped into 0..359, so a wind of (1, 0, 0) gives -90,
                        // shown as from 270°.
                        Vec3 wind = AirData.getWind1(pos, level);
                        float winddir = Math.floorMod((int) Math.toDegrees(Math.atan2(-wind.x, wind.z)), 360);
                        player.sendSystemMessage(Component.literal(String.format("Wind: %s %s, from %.0f°\nTemperature: %.1f%s\nDew point: %.1f%s", (int) Math.floor(WindSpeedToWrite), wsunits, Math.floor(winddir), blockEntity.temperature * factor_temp + factor_temp2, temp_units, blockEntity.dew * factor_temp + factor_temp2, temp_units)));
                    }
                }
                // With the key held, the server may drop the reward and the client prints the
                // recorded extremes. Both checks run on each side.
                if (PlayerData.getCommonInteractionHolding(player)){
                    // The reward needs drops still at 1, elapsed time strictly past recordingTime,
                    // and a WindMax above 110. Zeroing drops afterwards lets it pay only once.
                    if (!level.isClientSide() && blockEntity.drops == 1 && (blockEntity.current_time - blockEntity.probeTime) > blockEntity.recordingTime && blockEntity.WindMax > 110){
                        int t320 = blockEntity.time320mph;
                        int t260 = blockEntity.time260mph;
                        int t220 = blockEntity.time220mph;
                        int t150 = blockEntity.time150mph;
                        int t110 = blockEntity.time110mph;
                        String reward_string = "High winds recorded";
                        int netheriteScrap = 0;
                        int emeralds = 0;
                        int diamonds = 0;
                        int goldIngots = 0;
                        int ironIngots = 0;
                        int netheriteIngots = 0;
                        int xp_value = 0;
                        // Each tier passed gives 1 plus its time counter under integer division,
                        // by 4 for the 110 tier and by 5 for the others. XP is 5 per iron and
                        // gold, 10 per diamond, and 20 per emerald and netherite scrap. For
                        // WindMax 230 with t110 9, t150 4 and t220 0, this yields 3 iron, 1 gold,
                        // 1 diamond, 30 XP and "Extreme winds recorded".
                        if (blockEntity.WindMax > 110){
                            ironIngots = 1 + t110 / 4;
                        }
                        xp_value += 5*ironIngots;
                        if (blockEntity.WindMax > 150){
                            goldIngots = 1 + t150 / 5;
                        }
                        xp_value += 5*goldIngots;
                        if (blockEntity.WindMax > 220){
                            diamonds = 1 + t220 / 5;
                            xp_value += 10*diamonds;
                            reward_string = "Extreme winds recorded";
                        }
                        if (blockEntity.WindMax > 260){
                            emeralds = 1 + t260 / 5;
                        }
                        xp_value += 20*emeralds;
                        if (blockEntity.WindMax > 320){
                            netheriteScrap = 1 + t320 / 5;
                            xp_value += 20*netheriteScrap;
                            reward_string = "Ludicrous winds recorded";
                        }
                        // Above 400 a single netherite ingot is added, and it carries no XP.
                        if (blockEntity.WindMax > 400){
                            netheriteIngots = 1;
                        }
                        // The orb spawns at the block's corner coordinates, one block up. Stacks
                        // for tiers not reached are built with a count of 0.
                        ExperienceOrb entity= new ExperienceOrb(level, pos.getX(), pos.getY() + 1, pos.getZ(), xp_value);
                        level.addFreshEntity(entity);
                        popResource(level, pos.above(), new ItemStack(Items.NETHERITE_SCRAP, netheriteScrap ));
                        popResource(level, pos.above(), new ItemStack(Items.NETHERITE_INGOT, netheriteIngots ));
                        popResource(level, pos.above(), new ItemStack(Items.EMERALD, emeralds ));
                        popResource(level, pos.above(), new ItemStack(Items.DIAMOND, diamonds ));
                        popResource(level, pos.above(), new ItemStack(Items.GOLD_INGOT, goldIngots ));
                        popResource(level, pos.above(), new ItemStack(Items.IRON_INGOT, ironIngots ));
                        // Pitch varies randomly from 1.2 up to 1.6.
                        level.playSound(null, pos, SoundEvents.ITEM_PICKUP, SoundSource.BLOCKS, 1F, 1.2F + level.random.nextFloat() * 0.4F);
                        player.sendSystemMessage(Component.literal(reward_string+",\ndropping appropriate reward"));
                        // Clearing drops and marking the entity changed stops a second key-held
                        // use from paying again and gets the cleared flag saved.
                        blockEntity.drops = 0;
                        blockEntity.setChanged();
                    }
                    if (level.isClientSide()) {
                        // Recorded minima and maxima use the same temperature scale and offset as
                        // the live readout, and the wind maximum is floored like the live speed.
                        player.sendSystemMessage(Component.literal(String.format("Wind max: %s %s\nTemperature min/max [%s]: %.1f/%.1f\nDew point min/max [%s]: %.1f/%.1f",(int) Math.floor(WindMaxToWrite), wsunits, temp_units, blockEntity.temperatureMin*factor_temp+factor_temp2, blockEntity.temperatureMax*factor_temp+factor_temp2, temp_units, blockEntity.dewMin*factor_temp+factor_temp2, blockEntity.dewMax*factor_temp+factor_temp2)));
                    }
                }
            }
            return InteractionResult.SUCCESS_NO_ITEM_USED;
        } else {
            return InteractionResult.FAIL;
        }
    }

    protected ProbeBlock(BlockBehaviour.Properties properties) {
        super(properties);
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
        return new ProbeBlockEntity(blockPos, blockState);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        tooltipComponents.add(Component.translatable("tooltip.windmeter.probe.tooltip"));
        super.appendHoverText(stack, context, tooltipComponents, tooltipFlag);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // super.onRemove runs only when the block is replaced by a different block. A state change
        // of this same block skips it.
        if(state.getBlock() != newState.getBlock()) {
            super.onRemove(state, level, pos, newState, movedByPiston);
        }
    }

    @Override
    public <T extends BlockEntity> @Nullable BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> blockEntityType) {
        // createTickerHelper returns a ticker only when the requested type is PROBE_BE. There is
        // no side check here, so tick runs on both client and server levels.
        return createTickerHelper(blockEntityType, ModBlockEntities.PROBE_BE.get(), (levelIn, blockPosIn, blockStateIn, blockEntity) -> blockEntity.tick(levelIn, blockPosIn, blockStateIn));
    }
}
