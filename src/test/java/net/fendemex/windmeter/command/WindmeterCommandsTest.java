/*
 * Exercises the /windmeter commands against a world whose channel table holds one entry before any
 * test runs: channel 5 at x 10, y 64, z 20. One test lists, looks up and clears that channel,
 * restarting the world from its folder to show the clearing was saved. The other checks range and
 * type errors, and checks that clearchannel needs operator status while the listings do not. Each
 * restart replaces the static server, so later calls must read the field again rather than keep an
 * old reference.
 */
package net.fendemex.windmeter.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.fendemex.windmeter.Data.WindmeterData;
import net.fendemex.windmeter.Game;
import net.minecraft.client.main.Main;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class WindmeterCommandsTest {
    private static MinecraftServer server;

    @BeforeAll
    static void startWorld() {
        server = Game.start();
        // The arguments are the channel, then x, y and z, as the lookup message in the first test
        // confirms.
        WindmeterData.requestData(server).writePositionInsta(5, 10, 64, 20, server.overworld());
        Game.tick(2);
    }

    @Test
    void listsFindsAndClearsAStoredChannel() {
        Game.command("/windmeter available_channels");
        // Channel 5 is left out of the list because it is occupied; only the start of the list is
        // compared.
        assertTrue(Game.lastChat().startsWith("Available channels: [1, 2, 3, 4, 6, 7,"), Game.lastChat());
        Game.command("/windmeter occupied_channels");
        assertEquals("Occupied channels: [5]", Game.lastChat());
        Game.command("/windmeter get_anemo_pos_from_channel 5");
        assertEquals("Anemometer with channel 5 is located at x: 10 y: 64 z: 20", Game.lastChat());

        restart();
        Game.command("/windmeter clearchannel 5");
        assertEquals("Channel 5 cleared", Game.lastChat());
        Game.command("/windmeter occupied_channels");
        assertEquals("Occupied channels: []", Game.lastChat());
        restart();
        Game.command("/windmeter occupied_channels");
        assertEquals("Occupied channels: []", Game.lastChat(), "a cleared channel stays free in the saved world");
    }

    @Test
    void refusesBadChannelsAndPlayersWithoutPermission() {
        // Channels run from 1 to 100 inclusive, so 0 and 101 sit just outside. The second chat
        // line is the parser's trailing slice of the input, ending at the bad argument.
        assertRefused("/windmeter clearchannel 0", "Integer must not be less than 1, found 0", "...archannel 0<--[HERE]");
        assertRefused("/windmeter clearchannel 101", "Integer must not be more than 100, found 101", "...archannel 101<--[HERE]");
        assertRefused("/windmeter get_anemo_pos_from_channel five", "Expected integer", "...m_channel five<--[HERE]");

        server.getPlayerList().deop(Game.serverPlayer().getGameProfile());
        // Without operator status, clearchannel is not offered to the player, so the dispatcher
        // reports an incorrect argument rather than a permission message.
        assertRefused("/windmeter clearchannel 5", "Incorrect argument for command", "windmeter clearchannel 5<--[HERE]");
        Game.command("/windmeter occupied_channels");
        assertTrue(Game.lastChat().startsWith("Occupied channels: ["), "the listings need no permission");
        // Restores operator status so the player is back in the state the other test expects.
        server.getPlayerList().op(Game.serverPlayer().getGameProfile());
    }

    /** Stops the world and starts it again from its folder, as a player leaving and coming back does. */
    private static void restart() {
        // Stores the new server, because the old instance no longer runs the world.
        server = Main.startWorld(server.getWorldPath());
        Game.tick(2);
    }

    /**
     * Clearing the chat first leaves exactly the two lines this command produced.
     */
    private static void assertRefused(String command, String message, String context) {
        Game.clearChat();
        Game.command(command);
        assertEquals(List.of(message, context), Game.chat());
    }
}
