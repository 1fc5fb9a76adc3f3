/*
 * Defines a block that carries a SmallCarbonWindTurbineBlockEntity and has one state property,
 * ATTACHMENT. No placement or survival rule is overridden. It can therefore go anywhere the base
 * block allows, and it is placed in its default state with ATTACHMENT at FLOOR. getTicker hands
 * each tick to the entity.
 */
package net.fendemex.windmeter.block.custom;

import com.mojang.serialization.MapCodec;

import net.fendemex.windmeter.block.entity.ModBlockEntities;
import net.fendemex.windmeter.block.entity.SmallCarbonWindTurbineBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;

import org.jetbrains.annotations.Nullable;

/**
 * Small carbon fibre wind turbine. Its block entity makes energy from the wind and pushes it into the block below.
 */
public class SmallCarbonWindTurbineBlock extends BaseEntityBlock {
    public static final MapCodec<SmallCarbonWindTurbineBlock> CODEC = simpleCodec(SmallCarbonWindTurbineBlock::new);
    /**
     * The shared attach-face property, with the values FLOOR, WALL and CEILING; nothing in this
     * class sets it to anything but FLOOR.
     */
    public static final EnumProperty<AttachFace> ATTACHMENT = BlockStateProperties.ATTACH_FACE;

    protected SmallCarbonWindTurbineBlock(Properties properties) {
        super(properties);
        // This works only because the base constructor has already run createBlockStateDefinition,
        // which added ATTACHMENT to the state definition.
        this.registerDefaultState(this.defaultBlockState().setValue(ATTACHMENT, AttachFace.FLOOR));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        // Registered after the base class's properties; leaving it out would make every ATTACHMENT
        // lookup on this block throw.
        builder.add(ATTACHMENT);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos blockPos, BlockState blockState) {
        return new SmallCarbonWindTurbineBlockEntity(blockPos, blockState);
    }

    /**
     * The entity's tick gets the level, position and state unchanged.
     */
    @Override
    public <T extends BlockEntity> @Nullable BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> blockEntityType) {
        // The ticker applies only to SMALL_CARBON_WIND_TURBINE_BE and runs on both sides.
        return createTickerHelper(
                blockEntityType,
                ModBlockEntities.SMALL_CARBON_WIND_TURBINE_BE.get(),
                (tickerLevel, tickerPos, tickerState, blockEntity) -> blockEntity.tick(tickerLevel, tickerPos, tickerState)
        );
    }
}
