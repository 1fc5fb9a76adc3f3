/*
 * Checks that a player logging in receives the server's channel table. An entry for channel 7 is
 * written straight into the saved data, and the world is stopped and started again from its
 * folder. The client's three coordinate lists must then equal the loaded data.
 */
package net.fendemex.windmeter.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.fendemex.windmeter.Data.WindmeterData;
import net.fendemex.windmeter.Game;
import net.fendemex.windmeter.util.WindMeterUtils;
import net.minecraft.client.main.Main;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

class PosDataWMTest {
    @Test
    void aPlayerLoggingInReceivesTheServersChannelTable() {
        MinecraftServer first = Game.start();
        Path world = first.getWorldPath();
        // Stored without a broadcast, so only the next login can tell the client.
        WindmeterData data = WindmeterData.requestData(first);
        data.posArrayX.set(7, 30);
        data.posArrayY.set(7, 70);
        data.posArrayZ.set(7, -12);
        // Marks the data changed so that stopping the world saves the entry.
        data.setDirty();
        Main.stopWorld();
        // The client copy still reads 0, because no login has carried the table yet.
        assertEquals(0, WindMeterUtils.getWMPosX(7));

        MinecraftServer second = Main.startWorld(world);
        // Two ticks let the login finish and its packets arrive.
        Game.tick(2);

        WindmeterData loaded = WindmeterData.requestData(second);
        // A PosDataWM payload must be among those sent to this player.
        assertTrue(Game.serverPlayer().connection.getConnection().getPayloadsToClient().stream().anyMatch(p -> p instanceof PosDataWM));
        assertEquals(loaded.posArrayX, WindMeterUtils.posArrayXClient);
        assertEquals(loaded.posArrayY, WindMeterUtils.posArrayYClient);
        assertEquals(loaded.posArrayZ, WindMeterUtils.posArrayZClient);
        assertEquals(-12, WindMeterUtils.getWMPosZ(7));
    }
}
