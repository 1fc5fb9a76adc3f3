/*
 * Checks that a probe monitor first follows a probe bound by right-clicking it. Once a cup
 * anemometer is put on channel 3 and the monitor's own menu is set to that channel, the monitor
 * follows the anemometer instead. The stack's components record the position, status, channel and
 * peak speed.
 */
package net.fendemex.windmeter.item;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.fendemex.windmeter.Game;
import net.fendemex.windmeter.block.ModBlocks;
import net.fendemex.windmeter.component.ModDataComponents;
import net.fendemex.windmeter.screen.custon.AnemometerMonitorMenu;
import net.fendemex.windmeter.screen.custon.CupAnemometerMenu;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class ProbeMonitorTest {
    @Test
    void theMonitorFollowsABoundProbeThenAnAnemometerByChannel() {
        Game.start();
        Game.wind(-120, 0, 0);
        BlockPos probe = new BlockPos(3, 64, 3);
        Game.place(probe, ModBlocks.PROBE_BLOCK);
        // Sixty ticks let the probe start up before the monitor binds to it.
        Game.tick(60);
        ItemStack monitor = Game.hold(ModItems.PROBE_MONITOR);
        Game.rightClick(probe);
        Game.tick(20);
        assertEquals(probe, monitor.get(ModDataComponents.PROBE_POSITION));
        assertEquals(1, monitor.get(ModDataComponents.PROBE_STATUS));
        assertEquals(120, monitor.get(ModDataComponents.MAX_WS));

        BlockPos anemometer = new BlockPos(-3, 64, 3);
        Game.hold(ModBlocks.CUP_ANEMOMETER_BLOCK);
        Game.place(anemometer, ModBlocks.CUP_ANEMOMETER_BLOCK);
        Game.tick(40);
        Game.interactionKey(true);
        // With the interaction key held, the right-click opens the anemometer's channel menu,
        // which is set to 3 before escape closes it.
        Game.rightClick(anemometer);
        ((CupAnemometerMenu) Game.client().player.containerMenu).setMenuChannel(3);
        Game.escape();
        Game.interactionKey(false);
        Game.tick(4);

        monitor = Game.hold(ModItems.PROBE_MONITOR);
        // A use with the monitor opens its channel menu, set to 3 before it is closed.
        Game.use();
        ((AnemometerMonitorMenu) Game.client().player.containerMenu).setMenuChannel(3);
        Game.escape();
        // A stronger wind than the 120 seen so far makes a new peak of 130 visible in MAX_WS.
        Game.wind(-130, 0, 0);
        Game.tick(40);
        assertEquals(anemometer, monitor.get(ModDataComponents.PROBE_POSITION));
        assertEquals(3, monitor.get(ModDataComponents.MONITOR_CHANNEL));
        assertEquals(1, monitor.get(ModDataComponents.ANEMOMETER_STATUS));
        assertEquals(130, monitor.get(ModDataComponents.MAX_WS));
    }
}
