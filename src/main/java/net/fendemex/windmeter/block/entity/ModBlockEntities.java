/*
 * Declares and registers the block entity types of the windmeter namespace through a NeoForge
 * deferred register. Each constant is a supplier, registered under a fixed id, whose factory pairs
 * a block entity constructor with the single block that may host it. Nothing is built until the
 * registry event fires. The mod passes its event bus to register during setup, and only after that
 * can any supplier be resolved, for example by a block entity constructor asking for its own type.
 */
package net.fendemex.windmeter.block.entity;

import java.util.function.Supplier;

import net.fendemex.windmeter.block.ModBlocks;
import net.fendemex.windmeter.block.entity.renderer.PinwheelBlockEntity;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlockEntities {
    /**
     * Holds the pending entries for the block entity type registry under the namespace
     * "windmeter". Each id below is combined with it, so "probe_be" becomes windmeter:probe_be,
     * and an id may be registered only once.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(BuiltInRegistries.BLOCK_ENTITY_TYPE, "windmeter");



    /**
     * The builder lambda runs only when the registry event fires, which is why
     * ModBlocks.WINDMETER_BLOCK.get() can be called inside it: block registration must be complete
     * by then. Passing null to build attaches no data-fixer type. Every constant below repeats
     * this pattern, binding one block entity class to exactly one block.
     */
    public static final Supplier<BlockEntityType<WindmeterBlockEntity>> WINDMETER_BE =
            BLOCK_ENTITIES.register("windmeter_be", () -> BlockEntityType.Builder.of(
                    WindmeterBlockEntity::new, ModBlocks.WINDMETER_BLOCK.get()).build(null));
    public static final Supplier<BlockEntityType<WindmeterHDBlockEntity>> WINDMETER_HD_BE =
            BLOCK_ENTITIES.register("windmeterhd_be", () -> BlockEntityType.Builder.of(
                    WindmeterHDBlockEntity::new, ModBlocks.WINDMETER_HD_BLOCK.get()).build(null));
    public static final Supplier<BlockEntityType<CupAnemometerBlockEntity>> CUP_ANEMOMETER_BE =
            BLOCK_ENTITIES.register("cup_anemometer_be", () -> BlockEntityType.Builder.of(
                    CupAnemometerBlockEntity::new, ModBlocks.CUP_ANEMOMETER_BLOCK.get()).build(null));
    public static final Supplier<BlockEntityType<WindVaneBlockEntity>> WIND_VANE_BE =
            BLOCK_ENTITIES.register("wind_vane_be", () -> BlockEntityType.Builder.of(
                    WindVaneBlockEntity::new, ModBlocks.WIND_VANE_BLOCK.get()).build(null));
    public static final Supplier<BlockEntityType<WindSockBlockEntity>> WIND_SOCK_BE =
            BLOCK_ENTITIES.register("wind_sock_be", () -> BlockEntityType.Builder.of(
                    WindSockBlockEntity::new, ModBlocks.WIND_SOCK_BLOCK.get()).build(null));
    public static final Supplier<BlockEntityType<ProbeBlockEntity>> PROBE_BE =
            BLOCK_ENTITIES.register("probe_be", () -> BlockEntityType.Builder.of(
                    ProbeBlockEntity::new, ModBlocks.PROBE_BLOCK.get()).build(null));
    public static final Supplier<BlockEntityType<GardenWindmillBlockEntity>> GARDEN_WINDMILL_BE =
            BLOCK_ENTITIES.register("garden_windmill_be", () -> BlockEntityType.Builder.of(
                    GardenWindmillBlockEntity::new, ModBlocks.GARDEN_WINDMILL_BLOCK.get()).build(null));
    public static final Supplier<BlockEntityType<SmallWindTurbineBlockEntity>> SMALL_WIND_TURBINE_BE =
            BLOCK_ENTITIES.register("small_wind_turbine_be", () -> BlockEntityType.Builder.of(
                    SmallWindTurbineBlockEntity::new, ModBlocks.SMALL_WIND_TURBINE_BLOCK.get()).build(null));
    public static final Supplier<BlockEntityType<SmallCarbonWindTurbineBlockEntity>> SMALL_CARBON_WIND_TURBINE_BE =
            BLOCK_ENTITIES.register("small_carbon_wind_turbine_be", () -> BlockEntityType.Builder.of(
                    SmallCarbonWindTurbineBlockEntity::new, ModBlocks.SMALL_CARBON_WIND_TURBINE_BLOCK.get()).build(null));
    public static final Supplier<BlockEntityType<SmallWoodenWindTurbineBlockEntity>> SMALL_WOODEN_WIND_TURBINE_BE =
            BLOCK_ENTITIES.register("small_wooden_wind_turbine_be", () -> BlockEntityType.Builder.of(
                    SmallWoodenWindTurbineBlockEntity::new, ModBlocks.SMALL_WOODEN_WIND_TURBINE_BLOCK.get()).build(null));
    /**
     * This entry is built from the PinwheelBlockEntity class imported from the renderer
     * subpackage, not from this package; otherwise it follows the same pattern.
     */
    public static final Supplier<BlockEntityType<PinwheelBlockEntity>> PINWHEEL_BE =
            BLOCK_ENTITIES.register("pinwheel_be", () -> BlockEntityType.Builder.of(
                    PinwheelBlockEntity::new, ModBlocks.PINWHEEL_BLOCK.get()).build(null));
    public static final Supplier<BlockEntityType<IronWindChimeBlockEntity>> IRON_WIND_CHIME_BE =
            BLOCK_ENTITIES.register("iron_wind_chime_be", () -> BlockEntityType.Builder.of(
                    IronWindChimeBlockEntity::new, ModBlocks.IRON_WIND_CHIME_BLOCK.get()).build(null));
    public static final Supplier<BlockEntityType<RattleBlockEntity>> RATTLE_BE =
            BLOCK_ENTITIES.register("rattle_be", () -> BlockEntityType.Builder.of(
                    RattleBlockEntity::new, ModBlocks.RATTLE_BLOCK.get()).build(null));
    public static final Supplier<BlockEntityType<CopperCupAnemometerBlockEntity>> COPPER_CUP_ANEMOMETER_BE =
            BLOCK_ENTITIES.register("copper_cup_anemometer_be", () -> BlockEntityType.Builder.of(
                    CopperCupAnemometerBlockEntity::new, ModBlocks.COPPER_CUP_ANEMOMETER_BLOCK.get()).build(null));

    /**
     * These entries differ from the earlier anemometer entries only in entity class, block and id.
     * Saved block entities are looked up by the id string, so the strings, not the constant names,
     * must stay stable.
     */
    public static final Supplier<BlockEntityType<TX23CupAnemometerBlockEntity>> TX23_CUP_ANEMOMETER_BE =
            BLOCK_ENTITIES.register("tx23_cup_anemometer_be", () -> BlockEntityType.Builder.of(
                    TX23CupAnemometerBlockEntity::new, ModBlocks.TX23_CUP_ANEMOMETER_BLOCK.get()).build(null));
    public static final Supplier<BlockEntityType<TX20PropAnemometerBlockEntity>> TX20_PROP_ANEMOMETER_BE =
            BLOCK_ENTITIES.register("tx20_prop_anemometer_be", () -> BlockEntityType.Builder.of(
                    TX20PropAnemometerBlockEntity::new, ModBlocks.TX20_PROP_ANEMOMETER_BLOCK.get()).build(null));
    public static final Supplier<BlockEntityType<RichardsAnemometerBlockEntity>> RICHARDS_ANEMOMETER_BE =
            BLOCK_ENTITIES.register("richards_anemometer_be", () -> BlockEntityType.Builder.of(
                    RichardsAnemometerBlockEntity::new, ModBlocks.RICHARDS_ANEMOMETER_BLOCK.get()).build(null));
    /**
     * Ids for the display and logger types drop the underscore used by the other ids
     * (winddisplay_be, not wind_display_be).
     */
    public static final Supplier<BlockEntityType<WindDisplayBlockEntity>> WIND_DISPLAY_BE =
            BLOCK_ENTITIES.register("winddisplay_be", () -> BlockEntityType.Builder.of(
                    WindDisplayBlockEntity::new, ModBlocks.WIND_DISPLAY_BLOCK.get()).build(null));
    public static final Supplier<BlockEntityType<WeatherDisplayBlockEntity>> WEATHER_DISPLAY_BE =
            BLOCK_ENTITIES.register("weatherdisplay_be", () -> BlockEntityType.Builder.of(
                    WeatherDisplayBlockEntity::new, ModBlocks.WEATHER_DISPLAY_BLOCK.get()).build(null));
    public static final Supplier<BlockEntityType<WindLoggerBlockEntity>> WIND_LOGGER_BE =
            BLOCK_ENTITIES.register("windlogger_be", () -> BlockEntityType.Builder.of(
                    WindLoggerBlockEntity::new, ModBlocks.WIND_LOGGER_BLOCK.get()).build(null));
    public static final Supplier<BlockEntityType<TemperatureLoggerBlockEntity>> TEMPERATURE_LOGGER_BE =
            BLOCK_ENTITIES.register("temperaturelogger_be", () -> BlockEntityType.Builder.of(
                    TemperatureLoggerBlockEntity::new, ModBlocks.TEMPERATURE_LOGGER_BLOCK.get()).build(null));


    /**
     * Attaches the deferred register to the mod event bus. Until this has run and the registry
     * event has fired, get() on any supplier above cannot return a type. This includes the call
     * made from a block entity constructor such as ProbeBlockEntity's.
     */
    public static void register(IEventBus eventBus) {
        BLOCK_ENTITIES.register(eventBus);
    }
}
