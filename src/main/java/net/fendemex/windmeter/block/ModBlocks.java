/*
 * Registers the mod's blocks under the "windmeter" namespace and gives each one a BlockItem with
 * the same name. Every constant goes through registerBlock, which adds the block supplier to
 * BLOCKS and an item supplier to ModItems.ITEMS. These suppliers run only after register attaches
 * BLOCKS to the mod event bus and the registry events fire. The item supplier's block.get() works
 * because blocks are registered before items. Each block is an anonymous subclass whose codec()
 * returns null, and its Properties chain sets hardness, blast resistance, sound, piston behaviour
 * and light.
 */
package net.fendemex.windmeter.block;

import com.mojang.serialization.MapCodec;

import java.util.function.Supplier;

import net.fendemex.windmeter.block.custom.CopperCupAnemometerBlock;
import net.fendemex.windmeter.block.custom.CupAnemometerBlock;
import net.fendemex.windmeter.block.custom.GardenWindmillBlock;
import net.fendemex.windmeter.block.custom.GardenWindmillTowerBlock;
import net.fendemex.windmeter.block.custom.IronWindChimeBlock;
import net.fendemex.windmeter.block.custom.PinwheelBlock;
import net.fendemex.windmeter.block.custom.ProbeBlock;
import net.fendemex.windmeter.block.custom.RattleBlock;
import net.fendemex.windmeter.block.custom.RichardsAnemometerBlock;
import net.fendemex.windmeter.block.custom.SmallCarbonWindTurbineBlock;
import net.fendemex.windmeter.block.custom.SmallWindTurbineBlock;
import net.fendemex.windmeter.block.custom.SmallWoodenWindTurbineBlock;
import net.fendemex.windmeter.block.custom.TX20PropAnemometerBlock;
import net.fendemex.windmeter.block.custom.TX23CupAnemometerBlock;
import net.fendemex.windmeter.block.custom.TemperatureLoggerBlock;
import net.fendemex.windmeter.block.custom.WeatherDisplayBlock;
import net.fendemex.windmeter.block.custom.WindDisplayBlock;
import net.fendemex.windmeter.block.custom.WindLoggerBlock;
import net.fendemex.windmeter.block.custom.WindSockBlock;
import net.fendemex.windmeter.block.custom.WindSockPoleBlock;
import net.fendemex.windmeter.block.custom.WindVaneBlock;
import net.fendemex.windmeter.block.custom.WindmeterBlock;
import net.fendemex.windmeter.block.custom.WindmeterHDBlock;
import net.fendemex.windmeter.item.ModItems;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlocks {
    public static final DeferredRegister.Blocks BLOCKS =
            DeferredRegister.createBlocks("windmeter");

    /**
     * strength(7.0f) sets both hardness and blast resistance to 7. noOcclusion stops the block
     * from hiding the faces of its neighbours. PushReaction.DESTROY makes a piston break the block
     * and drop it instead of moving it.
     */
    public static final DeferredBlock<Block> WINDMETER_BLOCK = registerBlock("wind_meter", () -> new WindmeterBlock
            (BlockBehaviour.Properties.of().noOcclusion().strength(7.0f).sound(SoundType.METAL).pushReaction(PushReaction.DESTROY)) {
        // codec() returns null here, and every block in this class overrides it the same way.
        @Override
        protected MapCodec<? extends WindmeterBlock> codec() {
            return null;
        }
    });

    /**
     * Hardness -1 means mining can never break the block, and a resistance of 3,600,000 keeps
     * explosions from destroying it. PushReaction.BLOCK stops pistons from moving it, and
     * forceSolidOn makes it count as solid. RICHARDS_ANEMOMETER_BLOCK uses the same settings.
     */
    public static final DeferredBlock<Block> WINDMETER_HD_BLOCK = registerBlock("wind_meter_hd", () -> new WindmeterHDBlock
            (BlockBehaviour.Properties.of().noOcclusion().strength(-1F, 3600000.0F).sound(SoundType.METAL).pushReaction(PushReaction.BLOCK).forceSolidOn()) {
        @Override
        protected MapCodec<? extends WindmeterHDBlock> codec() {
            return null;
        }
    });

    /**
     * It has the same properties as the wind meter except that hardness and resistance are both 5.
     */
    public static final DeferredBlock<Block> CUP_ANEMOMETER_BLOCK = registerBlock("cup_anemometer", () -> new CupAnemometerBlock
            (BlockBehaviour.Properties.of().noOcclusion().strength(5.0f).sound(SoundType.METAL).pushReaction(PushReaction.DESTROY)) {
        @Override
        protected MapCodec<? extends CupAnemometerBlock> codec() {
            return null;
        }
    });

    /**
     * At 1.75 it is the lightest metal block here after the copper cup (1.5) and the TX models
     * (1.3).
     */
    public static final DeferredBlock<Block> WIND_VANE_BLOCK = registerBlock("wind_vane", () -> new WindVaneBlock
            (BlockBehaviour.Properties.of().noOcclusion().strength(1.75f).sound(SoundType.METAL).pushReaction(PushReaction.DESTROY)) {
        @Override
        protected MapCodec<? extends WindVaneBlock> codec() {
            return null;
        }
    });
    public static final DeferredBlock<Block> WIND_SOCK_BLOCK = registerBlock("wind_sock", () -> new WindSockBlock
            (BlockBehaviour.Properties.of().noOcclusion().strength(5.0f).sound(SoundType.METAL).pushReaction(PushReaction.DESTROY)) {
        @Override
        protected MapCodec<? extends WindSockBlock> codec() {
            return null;
        }
    });
    /**
     * The pole never calls pushReaction, so it keeps the default and pistons push it. The sock
     * above it is destroyed by pistons instead. forceSolidOn makes the pole count as solid.
     */
    public static final DeferredBlock<Block> WIND_SOCK_POLE_BLOCK = registerBlock("wind_sock_pole", () -> new WindSockPoleBlock
            (BlockBehaviour.Properties.of().noOcclusion().strength(6.0f).sound(SoundType.METAL).forceSolidOn()) {
        @Override
        protected MapCodec<? extends WindSockPoleBlock> codec() {
            return null;
        }
    });
    /**
     * At 8, the probe is the hardest block in this class that can be broken. It is also the only
     * DESTROY block that uses forceSolidOn.
     */
    public static final DeferredBlock<Block> PROBE_BLOCK = registerBlock("probe", () -> new ProbeBlock
            (BlockBehaviour.Properties.of().noOcclusion().strength(8.0f).sound(SoundType.METAL).pushReaction(PushReaction.DESTROY).forceSolidOn()) {
        @Override
        protected MapCodec<? extends ProbeBlock> codec() {
            return null;
        }
    });
    public static final DeferredBlock<Block> GARDEN_WINDMILL_BLOCK = registerBlock("garden_windmill", () -> new GardenWindmillBlock
            (BlockBehaviour.Properties.of().noOcclusion().strength(3.0f).sound(SoundType.METAL).pushReaction(PushReaction.DESTROY)) {
        @Override
        protected MapCodec<? extends GardenWindmillBlock> codec() {
            return null;
        }
    });
    /**
     * Like the wind sock pole, the tower keeps the default push reaction and is forced solid,
     * unlike the windmill head that pistons destroy.
     */
    public static final DeferredBlock<Block> GARDEN_WINDMILL_TOWER_BLOCK = registerBlock("garden_windmill_tower", () -> new GardenWindmillTowerBlock
            (BlockBehaviour.Properties.of().noOcclusion().strength(5.0f).sound(SoundType.METAL).forceSolidOn()) {
        @Override
        protected MapCodec<? extends GardenWindmillTowerBlock> codec() {
            return null;
        }
    });
    /**
     * The three turbine variants differ only in strength: 3 here, 4 for carbon and 2.5 for wooden.
     * All of them use metal sounds.
     */
    public static final DeferredBlock<Block> SMALL_WIND_TURBINE_BLOCK = registerBlock("small_wind_turbine", () -> new SmallWindTurbineBlock
            (BlockBehaviour.Properties.of().noOcclusion().strength(3.0f).sound(SoundType.METAL).pushReaction(PushReaction.DESTROY)) {
        @Override
        protected MapCodec<? extends SmallWindTurbineBlock> codec() {
            return null;
        }
    });
    public static final DeferredBlock<Block> SMALL_CARBON_WIND_TURBINE_BLOCK = registerBlock("small_carbon_wind_turbine", () -> new SmallCarbonWindTurbineBlock
            (BlockBehaviour.Properties.of().noOcclusion().strength(4.0f).sound(SoundType.METAL).pushReaction(PushReaction.DESTROY)) {
        @Override
        protected MapCodec<? extends SmallCarbonWindTurbineBlock> codec() {
            return null;
        }
    });
    public static final DeferredBlock<Block> SMALL_WOODEN_WIND_TURBINE_BLOCK = registerBlock("small_wooden_wind_turbine", () -> new SmallWoodenWindTurbineBlock
            (BlockBehaviour.Properties.of().noOcclusion().strength(2.5f).sound(SoundType.METAL).pushReaction(PushReaction.DESTROY)) {
        @Override
        protected MapCodec<? extends SmallWoodenWindTurbineBlock> codec() {
            return null;
        }
    });
    /**
     * At 0.1 hardness the pinwheel breaks almost at once. It is the only block here with wood
     * sounds.
     */
    public static final DeferredBlock<Block> PINWHEEL_BLOCK = registerBlock("pinwheel", () -> new PinwheelBlock
            (BlockBehaviour.Properties.of().noOcclusion().strength(0.1f).sound(SoundType.WOOD).pushReaction(PushReaction.DESTROY)) {
        @Override
        protected MapCodec<? extends PinwheelBlock> codec() {
            return null;
        }
    });
    /**
     * It uses the COPPER_BULB sound set. Its strength of 2.5 matches the wooden turbine.
     */
    public static final DeferredBlock<Block> IRON_WIND_CHIME_BLOCK = registerBlock("iron_wind_chime", () -> new IronWindChimeBlock
            (BlockBehaviour.Properties.of().noOcclusion().strength(2.5f).sound(SoundType.COPPER_BULB).pushReaction(PushReaction.DESTROY)) {
        @Override
        protected MapCodec<? extends IronWindChimeBlock> codec() {
            return null;
        }
    });
    public static final DeferredBlock<Block> RATTLE_BLOCK = registerBlock("rattle", () -> new RattleBlock
            (BlockBehaviour.Properties.of().noOcclusion().strength(3.0f).sound(SoundType.METAL).pushReaction(PushReaction.DESTROY)) {
        @Override
        protected MapCodec<? extends RattleBlock> codec() {
            return null;
        }
    });
    /**
     * It is the only block here with the COPPER sound set.
     */
    public static final DeferredBlock<Block> COPPER_CUP_ANEMOMETER_BLOCK = registerBlock("copper_cup_anemometer", () -> new CopperCupAnemometerBlock
            (BlockBehaviour.Properties.of().noOcclusion().strength(1.5f).sound(SoundType.COPPER).pushReaction(PushReaction.DESTROY)) {
        @Override
        protected MapCodec<? extends CopperCupAnemometerBlock> codec() {
            return null;
        }
    });
    /**
     * TX23 and TX20 share a strength of 1.3, the lowest of any metal anemometer here.
     */
    public static final DeferredBlock<Block> TX23_CUP_ANEMOMETER_BLOCK = registerBlock("tx23_cup_anemometer", () -> new TX23CupAnemometerBlock
            (BlockBehaviour.Properties.of().noOcclusion().strength(1.3f).sound(SoundType.METAL).pushReaction(PushReaction.DESTROY)) {
        @Override
        protected MapCodec<? extends TX23CupAnemometerBlock> codec() {
            return null;
        }
    });
    public static final DeferredBlock<Block> TX20_PROP_ANEMOMETER_BLOCK = registerBlock("tx20_prop_anemometer", () -> new TX20PropAnemometerBlock
            (BlockBehaviour.Properties.of().noOcclusion().strength(1.3f).sound(SoundType.METAL).pushReaction(PushReaction.DESTROY)) {
        @Override
        protected MapCodec<? extends TX20PropAnemometerBlock> codec() {
            return null;
        }
    });
    public static final DeferredBlock<Block> RICHARDS_ANEMOMETER_BLOCK = registerBlock("richards_anemometer", () -> new RichardsAnemometerBlock
            (BlockBehaviour.Properties.of().noOcclusion().strength(-1F, 3600000.0F).sound(SoundType.METAL).pushReaction(PushReaction.BLOCK).forceSolidOn()) {
        @Override
        protected MapCodec<? extends RichardsAnemometerBlock> codec() {
            return null;
        }
    });
    /**
     * ofFullCopy starts from oak plank properties, and later calls override them. Because
     * destroyTime(2f) runs after strength(3.0f), hardness ends at 2 while blast resistance stays
     * 3. lightLevel returns 8 for every state, so the block always emits light level 8.
     */
    public static final DeferredBlock<Block> WIND_DISPLAY_BLOCK = registerBlock("wind_display", () -> new WindDisplayBlock
            (BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_PLANKS).noOcclusion().strength(3.0f).sound(SoundType.METAL).pushReaction(PushReaction.DESTROY).lightLevel((state) -> 8).destroyTime(2f)) {
        @Override
        protected MapCodec<? extends WindDisplayBlock> codec() {
            return null;
        }
    });
    /**
     * Here strength(2.0f) and destroyTime(2f) agree, so hardness and resistance both end at 2.
     */
    public static final DeferredBlock<Block> WIND_LOGGER_BLOCK = registerBlock("wind_logger", () -> new WindLoggerBlock
            (BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_PLANKS).noOcclusion().strength(2.0f).sound(SoundType.METAL).pushReaction(PushReaction.DESTROY).lightLevel((state) -> 8).destroyTime(2f)) {
        @Override
        protected MapCodec<? extends WindLoggerBlock> codec() {
            return null;
        }
    });
    /**
     * It is built like the wind display but emits light level 10 instead of 8.
     */
    public static final DeferredBlock<Block> WEATHER_DISPLAY_BLOCK = registerBlock("weather_display", () -> new WeatherDisplayBlock
            (BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_PLANKS).noOcclusion().strength(3.0f).sound(SoundType.METAL).pushReaction(PushReaction.DESTROY).lightLevel((state) -> 10).destroyTime(2f)) {
        @Override
        protected MapCodec<? extends WeatherDisplayBlock> codec() {
            return null;
        }
    });
    /**
     * Its properties match the wind logger: hardness 2, resistance 2 and light level 8.
     */
    public static final DeferredBlock<Block> TEMPERATURE_LOGGER_BLOCK = registerBlock("temperature_logger", () -> new TemperatureLoggerBlock
            (BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_PLANKS).noOcclusion().strength(2.0f).sound(SoundType.METAL).pushReaction(PushReaction.DESTROY).lightLevel((state) -> 8).destroyTime(2f)) {
        @Override
        protected MapCodec<? extends TemperatureLoggerBlock> codec() {
            return null;
        }
    });

    /**
     * Registers the block first so its DeferredBlock handle exists when the item supplier captures
     * it. Block and item take the same name, so they share one id.
     */
    private static <T extends Block> DeferredBlock<T> registerBlock(String name, Supplier<T> block) {
        DeferredBlock<T> toReturn = BLOCKS.register(name, block);
        registerBlockItem(name, toReturn);
        return toReturn;
    }

    private static <T extends Block> void registerBlockItem(String name, DeferredBlock<T> block) {
        // Item.Properties is left at its defaults, so each block item stacks to 64.
        ModItems.ITEMS.register(name, () -> new BlockItem(block.get(), new Item.Properties()));
    }

    /**
     * This must be called with the mod event bus. Otherwise none of these blocks are created, and
     * block.get() in the item suppliers has nothing to resolve.
     */
    public static void register(IEventBus eventBus) {
        BLOCKS.register(eventBus);
    }
}
