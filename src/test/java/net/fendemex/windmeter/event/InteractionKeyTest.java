/*
 * Checks that pressing and releasing the mod's interaction key on the client reaches the server's
 * per-player record. The record is read by UUID and through the shared helper, once with the
 * client player and once with the server player.
 */
package net.fendemex.windmeter.event;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import net.fendemex.windmeter.Data.PlayerData;
import net.fendemex.windmeter.Game;
import net.fendemex.windmeter.util.KeyBinds;

import org.junit.jupiter.api.Test;

class InteractionKeyTest {
    @Test
    void theServerFollowsTheClientsInteractionKey() {
        Game.start();
        UUID id = Game.serverPlayer().getUUID();
        KeyBinds.INTERACT_KEY.setDown(true);
        // Two ticks give the key state time to reach the server.
        Game.tick(2);
        assertTrue(PlayerData.getHolding(id));
        assertTrue(PlayerData.getCommonInteractionHolding(Game.client().player));

        KeyBinds.INTERACT_KEY.setDown(false);
        Game.tick(2);
        assertFalse(PlayerData.getHolding(id));
        assertFalse(PlayerData.getCommonInteractionHolding(Game.serverPlayer()));
    }
}
