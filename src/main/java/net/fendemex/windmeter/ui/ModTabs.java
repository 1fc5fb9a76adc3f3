/*
 * Registers the mod's one creative-mode tab and fills it with the mod's refining materials,
 * crafted parts, handheld instruments and placeable blocks. CREATIVE_TABS is a deferred register
 * for the windmeter namespace, and WINDMETER_ITEMS holds the single tab it creates. The tab's icon
 * and contents are both suppliers, so the ModItems and ModBlocks holders are read only when the
 * game builds the tab, not while this class initializes.
 */
package net.fendemex.windmeter.ui;

import net.fendemex.windmeter.block.ModBlocks;
import net.fendemex.windmeter.item.ModItems;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModTabs {

    /**
     * Entries queued here are created under the windmeter namespace, so the tab below gets the id
     * windmeter:windmeteritems. NeoForge registers nothing until the register is attached to the
     * mod event bus.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "windmeter");

    /**
     * The title comes from the language key itemGroup.windmeter, and withTabsBefore puts the
     * vanilla redstone tab ahead of this one in the tab order. Inside displayItems the tab shows
     * entries in the exact order of the accept calls, so moving a line moves that entry in the
     * tab. The vanilla builder throws if the same item is added twice.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> WINDMETER_ITEMS = CREATIVE_TABS.register("windmeteritems",
            () -> CreativeModeTab.builder().title(Component.translatable("itemGroup.windmeter"))
                    .withTabsBefore(CreativeModeTabs.REDSTONE_BLOCKS)
                    .icon(() -> new ItemStack(ModBlocks.WINDMETER_BLOCK.get()))
                    .displayItems((parameters, output) -> {
                        // refining
                        output.accept(ModItems.KELP_COAL_MIX.get());
                        output.accept(ModItems.TAR.get());
                        output.accept(ModItems.POLYCARBONATE.get());
                        output.accept(ModItems.POLYPROPYLENE.get());
                        output.accept(ModItems.ABS.get());
                        output.accept(ModItems.BLACK_POLYCARBONATE.get());
                        output.accept(ModItems.BLACK_POLYPROPYLENE.get());
                        output.accept(ModItems.BLACK_ABS.get());
                        // craft items
                        //anemometer blades
                        output.accept(ModItems.PROPELLER.get());
                        output.accept(ModItems.PROPELLER2.get());
                        output.accept(ModItems.PROPELLER_HD.get());
                        //cups
                        output.accept(ModItems.CUPS.get());
                        output.accept(ModItems.CUPS2.get());
                        output.accept(ModItems.CUPS3.get());
                        output.accept(ModItems.COPPER_CUPS.get());
                        // garden windmill blades
                        output.accept(ModItems.GARDEN_WINDMILL_ROTOR.get());
                        output.accept(ModItems.GARDEN_WINDMILL_BLADES.get());
                        // small / miniature wind turbine blades
                        output.accept(ModItems.SMALL_WIND_TURBINE_BLADE.get());
                        output.accept(ModItems.SMALL_CARBON_WIND_TURBINE_BLADE.get());
                        output.accept(ModItems.SMALL_WOODEN_WIND_TURBINE_BLADE.get());
                        // wind vanes
                        output.accept(ModItems.VANE.get());
                        output.accept(ModItems.VANE2.get());
                        output.accept(ModItems.VANE3.get());
                        output.accept(ModItems.COPPER_VANE.get());
                        // garden windmill vane
                        output.accept(ModItems.GARDEN_WINDMILL_VANE.get());
                        // small / miniature wind turbine vane
                        output.accept(ModItems.SMALL_WIND_TURBINE_VANE.get());
                        output.accept(ModItems.SMALL_WOODEN_WIND_TURBINE_VANE.get());
                        // nacelles
                        output.accept(ModItems.NACELLE.get());
                        output.accept(ModItems.NACELLE_HD.get());
                        // small / miniature wind turbine nacelle only
                        output.accept(ModItems.SMALL_WIND_TURBINE_NACELLE.get());
                        // garden windmill shaft
                        output.accept(ModItems.GARDEN_WINDMILL_SHAFT.get());
                        // masts
                        output.accept(ModItems.MAST.get());
                        output.accept(ModItems.MAST_HD.get());
                        // mast cups (no mastcup for garden windmill and small wind turbine)
                        output.accept(ModItems.MAST_CUP.get());
                        output.accept(ModItems.COPPER_MAST_CUP.get());
                        // garden windmill upper tower (no upper tower for small wind turbines)
                        output.accept(ModItems.GARDEN_WINDMILL_UPPER_TOWER.get());
                        // anemometers
                        output.accept(ModItems.HANDHELD_ANEMOMETER.get());
                        output.accept(ModItems.HANDHELD_ANEMOMETER3D.get());
                        output.accept(ModItems.PROBE_MONITOR.get());

                        //windmeters
                        output.accept(ModBlocks.WINDMETER_BLOCK.get());
                        // From the WINDMETER_BLOCK entry to the end, every entry is a ModBlocks
                        // block passed as an ItemLike, so the tab shows each block's item form.
                        output.accept(ModBlocks.WINDMETER_HD_BLOCK.get());

                        // windmeters
                        output.accept(ModBlocks.CUP_ANEMOMETER_BLOCK.get());
                        output.accept(ModBlocks.COPPER_CUP_ANEMOMETER_BLOCK.get());
                        output.accept(ModBlocks.RICHARDS_ANEMOMETER_BLOCK.get());
                        output.accept(ModBlocks.TX23_CUP_ANEMOMETER_BLOCK.get());
                        output.accept(ModBlocks.TX20_PROP_ANEMOMETER_BLOCK.get());
                        output.accept(ModBlocks.PROBE_BLOCK.get());

                        // The wind vane, wind sock, sock pole, garden windmill with its tower, and
                        // the three small wind turbine variants follow the instrument blocks under
                        // the same heading.
                        output.accept(ModBlocks.WIND_VANE_BLOCK.get());
                        output.accept(ModBlocks.WIND_SOCK_BLOCK.get());
                        output.accept(ModBlocks.WIND_SOCK_POLE_BLOCK.get());
                        output.accept(ModBlocks.GARDEN_WINDMILL_BLOCK.get());
                        output.accept(ModBlocks.GARDEN_WINDMILL_TOWER_BLOCK.get());
                        output.accept(ModBlocks.SMALL_WIND_TURBINE_BLOCK.get());
                        output.accept(ModBlocks.SMALL_CARBON_WIND_TURBINE_BLOCK.get());
                        output.accept(ModBlocks.SMALL_WOODEN_WIND_TURBINE_BLOCK.get());

                        // decorations
                        output.accept(ModBlocks.PINWHEEL_BLOCK.get());
                        output.accept(ModBlocks.IRON_WIND_CHIME_BLOCK.get());
                        output.accept(ModBlocks.RATTLE_BLOCK.get());

                        // displays recording
                        output.accept(ModBlocks.WIND_DISPLAY_BLOCK.get());
                        output.accept(ModBlocks.WEATHER_DISPLAY_BLOCK.get());
                        output.accept(ModBlocks.WIND_LOGGER_BLOCK.get());
                        output.accept(ModBlocks.TEMPERATURE_LOGGER_BLOCK.get());
                    }).build());
}
