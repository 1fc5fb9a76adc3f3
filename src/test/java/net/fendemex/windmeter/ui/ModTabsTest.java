/*
 * Checks that the tab held by ModTabs.WINDMETER_ITEMS, read once Game.start() has run, shows
 * exactly the listed item ids in this order and uses the wind_meter item as its icon.
 */
package net.fendemex.windmeter.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.fendemex.windmeter.Game;
import net.minecraft.core.registries.BuiltInRegistries;

import org.junit.jupiter.api.Test;

class ModTabsTest {
    @Test
    void theTabListsItsItemsAndBlocksInOrder() {
        Game.start();
        // Each displayed stack becomes the path of its item's registry key, so these ids carry no
        // namespace; an item shown twice would appear twice in the list and fail the match.
        List<String> ids = ModTabs.WINDMETER_ITEMS.get().getDisplayItems().stream()
                .map(stack -> BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath()).toList();
        // List.equals compares element by element, so a missing, extra or reordered entry fails
        // this assertion, not only a wrong set of items.
        assertEquals(List.of("kelp_coal_mix", "tar", "polycarbonate", "polypropylene", "abs", "black_polycarbonate",
                "black_polypropylene", "black_abs", "propeller", "propeller2", "propeller_hd", "cups", "cups2", "cups3",
                "copper_cups", "garden_windmill_rotor", "garden_windmill_blades", "small_wind_turbine_blade",
                "small_carbon_wind_turbine_blade", "small_wooden_wind_turbine_blade", "vane", "vane2", "vane3", "copper_vane",
                "garden_windmill_vane", "small_wind_turbine_vane", "small_wooden_wind_turbine_vane", "nacelle", "nacelle_hd",
                "small_wind_turbine_nacelle", "garden_windmill_shaft", "mast", "mast_hd", "mast_cup", "copper_mast_cup",
                "garden_windmill_upper_tower", "handheld_anemometer", "handheld_anemometer3d", "probe_monitor", "wind_meter",
                "wind_meter_hd", "cup_anemometer", "copper_cup_anemometer", "richards_anemometer", "tx23_cup_anemometer",
                "tx20_prop_anemometer", "probe", "wind_vane", "wind_sock", "wind_sock_pole", "garden_windmill",
                "garden_windmill_tower", "small_wind_turbine", "small_carbon_wind_turbine", "small_wooden_wind_turbine",
                "pinwheel", "iron_wind_chime", "rattle",
                "wind_display", "weather_display", "wind_logger", "temperature_logger"), ids);
        // The icon is checked by its full key, namespace included, unlike the bare paths compared
        // above.
        assertEquals("windmeter:wind_meter", BuiltInRegistries.ITEM.getKey(ModTabs.WINDMETER_ITEMS.get().getIconItem().getItem()).toString());
    }
}
