/*
 * Registers crafting parts and hand-held instruments in one DeferredRegister for the windmeter
 * namespace. Each field adds a supplier when the class loads, and the item itself is built only
 * when the registry event runs that supplier. Until register(IEventBus) attaches ITEMS to the mod
 * bus and that event has fired, the DeferredItem fields are placeholders and calling get() on them
 * fails.
 */
package net.fendemex.windmeter.item;

import net.fendemex.windmeter.item.custom.HandheldAnemometer;
import net.fendemex.windmeter.item.custom.HandheldAnemometer3d;
import net.fendemex.windmeter.item.custom.ProbeMonitor;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Item registrations under the "windmeter" namespace. ModBlocks adds every block's BlockItem to
 * ITEMS as well, so the block items are not listed here.
 */
public class ModItems {
    /**
     * Item ids take the form windmeter:<name>, the same namespace string used by ModDataComponents
     * and the model layer locations. Because ModBlocks registers its block items into this same
     * register, a name used here must not also be used there; DeferredRegister rejects a duplicate
     * name.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("windmeter");

    // crafting parts
    public static final DeferredItem<Item> KELP_COAL_MIX = ITEMS.register("kelp_coal_mix", () -> new Item(new Item.Properties()));
    /**
     * Each crafting part is a bare Item with default properties, so it stacks to 64 and has no
     * behaviour of its own beyond being a recipe ingredient.
     */
    public static final DeferredItem<Item> TAR = ITEMS.register("tar", () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> POLYCARBONATE = ITEMS.register("polycarbonate", () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> POLYPROPYLENE = ITEMS.register("polypropylene", () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> ABS = ITEMS.register("abs", () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> BLACK_POLYCARBONATE = ITEMS.register("black_polycarbonate", () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> BLACK_POLYPROPYLENE = ITEMS.register("black_polypropylene", () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> BLACK_ABS = ITEMS.register("black_abs", () -> new Item(new Item.Properties()));
    /**
     * PROPELLER, PROPELLER2 and PROPELLER_HD get separate ids, so each needs its own item model
     * and lang entry under its name.
     */
    public static final DeferredItem<Item> PROPELLER = ITEMS.register("propeller", () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> PROPELLER2 = ITEMS.register("propeller2", () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> PROPELLER_HD = ITEMS.register("propeller_hd", () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> CUPS = ITEMS.register("cups", () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> CUPS2 = ITEMS.register("cups2", () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> CUPS3 = ITEMS.register("cups3", () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> COPPER_CUPS = ITEMS.register("copper_cups", () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> GARDEN_WINDMILL_ROTOR = ITEMS.register("garden_windmill_rotor", () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> GARDEN_WINDMILL_BLADES = ITEMS.register("garden_windmill_blades", () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> SMALL_WIND_TURBINE_BLADE = ITEMS.register("small_wind_turbine_blade", () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> SMALL_CARBON_WIND_TURBINE_BLADE = ITEMS.register("small_carbon_wind_turbine_blade", () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> SMALL_WOODEN_WIND_TURBINE_BLADE = ITEMS.register("small_wooden_wind_turbine_blade", () -> new Item(new Item.Properties()));
    /**
     * The supplier runs once, when the registry event fires. The Item is not built when the class
     * loads, so nothing here may depend on other registries being filled.
     */
    public static final DeferredItem<Item> VANE = ITEMS.register("vane", () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> VANE2 = ITEMS.register("vane2", () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> VANE3 = ITEMS.register("vane3", () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> COPPER_VANE = ITEMS.register("copper_vane", () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> GARDEN_WINDMILL_VANE = ITEMS.register("garden_windmill_vane", () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> SMALL_WIND_TURBINE_VANE = ITEMS.register("small_wind_turbine_vane", () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> SMALL_WOODEN_WIND_TURBINE_VANE = ITEMS.register("small_wooden_wind_turbine_vane", () -> new Item(new Item.Properties()));
    /**
     * Names must be lowercase registry paths; the item model and the translation key
     * windmeter.<name> are looked up from them.
     */
    public static final DeferredItem<Item> NACELLE = ITEMS.register("nacelle", () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> NACELLE_HD = ITEMS.register("nacelle_hd", () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> SMALL_WIND_TURBINE_NACELLE = ITEMS.register("small_wind_turbine_nacelle", () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> GARDEN_WINDMILL_SHAFT = ITEMS.register("garden_windmill_shaft", () -> new Item(new Item.Properties()));
    /**
     * MAST_HD, like the other _HD entries, is a separate item; no code here links it to the plain
     * version.
     */
    public static final DeferredItem<Item> MAST = ITEMS.register("mast", () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> MAST_HD = ITEMS.register("mast_hd", () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> MAST_CUP = ITEMS.register("mast_cup", () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> COPPER_MAST_CUP = ITEMS.register("copper_mast_cup", () -> new Item(new Item.Properties()));
    /**
     * This is the last crafting part. Entries below it are built from custom Item subclasses
     * instead of plain Item.
     */
    public static final DeferredItem<Item> GARDEN_WINDMILL_UPPER_TOWER = ITEMS.register("garden_windmill_upper_tower", () -> new Item(new Item.Properties()));

    // instruments
    public static final DeferredItem<Item> HANDHELD_ANEMOMETER = ITEMS.register("handheld_anemometer", () -> new HandheldAnemometer(new Item.Properties()));
    /**
     * It is handed default Properties. Any stack limit or starting components must come from
     * HandheldAnemometer3d's own constructor.
     */
    public static final DeferredItem<Item> HANDHELD_ANEMOMETER3D = ITEMS.register("handheld_anemometer3d", () -> new HandheldAnemometer3d(new Item.Properties()));
    /**
     * The probe monitor, like the two anemometers above, is registered as Item, so code that needs
     * the ProbeMonitor type must cast the value from get().
     */
    public static final DeferredItem<Item> PROBE_MONITOR = ITEMS.register("probe_monitor", () -> new ProbeMonitor(new Item.Properties()));

    /**
     * Must be given the mod event bus during mod construction, before the registry events fire.
     */
    public static void register(IEventBus eventBus) {
        // Attaching the register queues every field declared above, so this class must be loaded
        // and this call made before the mod bus fires registry events.
        ITEMS.register(eventBus);
    }
}
