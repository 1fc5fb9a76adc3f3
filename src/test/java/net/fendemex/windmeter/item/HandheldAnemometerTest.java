/*
 * Follows one handheld anemometer stack through changing winds. It checks the action bar text, the
 * stack's peak and level components and the model properties. It also checks a unit switch,
 * resetting the peak with a sneaking use, and reading from the off hand.
 */
package net.fendemex.windmeter.item;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.fendemex.windmeter.Game;
import net.fendemex.windmeter.component.ModDataComponents;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class HandheldAnemometerTest {
    @Test
    void theHeldMeterShowsTheWindAndKeepsItsPeak() {
        Game.start();
        Game.wind(0, 0, -30);
        ItemStack stack = Game.hold(ModItems.HANDHELD_ANEMOMETER);
        Game.tick(20);
        assertEquals("hand WS:§9 30.0 mph§f, max:§9 30 mph", Game.client().gui.getOverlayMessage().getString());
        assertEquals(30, stack.get(ModDataComponents.MAX_WS));
        // CURR_WS holds a level rather than the speed: 3 at 30 mph here and 1 at 10 mph below.
        assertEquals(3, stack.get(ModDataComponents.CURR_WS));
        ItemStack seen = Game.client().player.getMainHandItem();
        // At level 3 the wind_level3 property is 1 and wind_level1 is 0.
        assertEquals(1f, ItemProperties.getProperty(seen, ResourceLocation.parse("windmeter:wind_level3")).call(seen, Game.client().level, Game.client().player, 0));
        assertEquals(0f, ItemProperties.getProperty(seen, ResourceLocation.parse("windmeter:wind_level1")).call(seen, Game.client().level, Game.client().player, 0));

        Game.clientConfig("windunits", "\"KMH\"");
        Game.wind(0, 0, -60);
        Game.tick(20);
        // 60 mph is 96.5 km/h, and the peak is printed rounded as 97. The component itself stays
        // in mph, 60, as checked below.
        assertEquals("hand WS:§2 96.5 km/h§f, max:§2 97 km/h", Game.client().gui.getOverlayMessage().getString());
        Game.clientConfig("windunits", "\"MPH\"");
        Game.wind(0, 0, -10);
        Game.tick(20);
        // The peak keeps the 60 from before, although the wind fell to 10.
        assertEquals(60, stack.get(ModDataComponents.MAX_WS));
        assertEquals(1, stack.get(ModDataComponents.CURR_WS));

        Game.sneak(true);
        // A use while sneaking clears the peak to 0. After 20 ticks in the 10 mph wind it is back
        // to 10.
        Game.use();
        assertEquals(0, stack.get(ModDataComponents.MAX_WS));
        Game.sneak(false);
        Game.tick(20);
        assertEquals(10, stack.get(ModDataComponents.MAX_WS));

        Inventory inventory = Game.serverPlayer().getInventory();
        inventory.setItem(inventory.selected, ItemStack.EMPTY);
        inventory.setItem(Inventory.SLOT_OFFHAND, stack);
        // The server's main-hand slot is emptied and the stack moved to the off hand. Selecting
        // slot 3 keeps the main hand empty, so only the off hand can produce the reading.
        Game.client().gameMode.selectSlot(3);
        Game.wind(0, 0, -20);
        Game.tick(20);
        assertEquals("hand WS:§9 20.0 mph§f, max:§9 20 mph", Game.client().gui.getOverlayMessage().getString(), "the off hand reads too");
        assertEquals(20, stack.get(ModDataComponents.MAX_WS));
    }
}
