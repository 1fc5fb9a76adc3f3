/*
 * Drives the game through the test launcher to check anemometer blocks end to end. It covers chat
 * readings in each configured wind unit, claiming a channel through the menu, and a channel freed
 * when its block breaks reaching other players. It also checks how vanes turn across north. All
 * tests share one world and the west wind reset before each, so every position is distinct to keep
 * blocks from one test out of another.
 */
package net.fendemex.windmeter.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.function.Supplier;

import net.fendemex.windmeter.Data.WindmeterData;
import net.fendemex.windmeter.Game;
import net.fendemex.windmeter.block.entity.CupAnemometerBlockEntity;
import net.fendemex.windmeter.network.PosDataWM;
import net.fendemex.windmeter.network.ServerPayloadHandler;
import net.fendemex.windmeter.screen.custon.CupAnemometerMenu;
import net.fendemex.windmeter.screen.custon.TX20PropAnemometerMenu;
import net.fendemex.windmeter.screen.custon.WindmeterHDMenu;
import net.fendemex.windmeter.util.WindMeterUtils;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AnemometerTest {
    private static MinecraftServer server;

    @BeforeAll
    static void startWorld() {
        server = Game.start();
    }

    @BeforeEach
    void westWind() {
        // A vector pointing toward negative x; the first test reads it as 10 mph from 90°.
        Game.wind(-10, 0, 0);
    }

    @Test
    void rightClickReadsTheWindInTheClientsUnits() {
        BlockPos pos = new BlockPos(2, 64, 8);
        Game.place(pos, ModBlocks.CUP_ANEMOMETER_BLOCK);
        Game.rightClick(pos);
        assertTrue(Game.chat().contains("10 mph, from 90°"), Game.chat().toString());
        assertTrue(Game.chat().contains("Client ch 0"));
        assertTrue(Game.chat().contains("Server ch 0"));

        // Expected readings of the same 10 mph: 10 mph is about 8.7 knots yet shows as 8 kts, so
        // the text drops the fraction rather than rounding.
        String[][] units = {{"KMH", "16 km/h"}, {"MPS", "4 m/s"}, {"BEAUFORT", "3 bft"}, {"KTS", "8 kts"}};
        for (String[] unit : units) {
            Game.clientConfig("windunits", "\"" + unit[0] + "\"");
            Game.clearChat();
            Game.rightClick(pos);
            assertEquals(unit[1] + ", from 90°", Game.chat().get(0));
        }
        // Puts the unit back so later tests in this JVM still read mph.
        Game.clientConfig("windunits", "\"MPH\"");
    }

    @Test
    void anOpenSkyAnemometerClaimsItsChannelThroughItsMenu() {
        BlockPos first = new BlockPos(2, 64, 0);
        Game.place(first, ModBlocks.CUP_ANEMOMETER_BLOCK);
        // Waits for the client block entity's placement check, without which the menu reports an
        // invalid placement and sends nothing.
        Game.tick(40);
        menuOf(first).setMenuChannel(5);
        Game.escape();
        Game.tick(4);

        CupAnemometerBlockEntity serverBe = (CupAnemometerBlockEntity) server.overworld().getBlockEntity(first);
        CupAnemometerBlockEntity clientBe = (CupAnemometerBlockEntity) Game.client().level.getBlockEntity(first);
        assertEquals(5, serverBe.getChannel());
        assertEquals(5, clientBe.getChannel());
        // The server table records x 2 for channel 5, the first anemometer's own x; the next line
        // shows the client copy agrees.
        assertEquals(2, WindmeterData.requestData(server).posArrayX.get(5));
        assertEquals(2, WindMeterUtils.getWMPosX(5));
        Game.command("/windmeter occupied_channels");
        assertEquals("Occupied channels: [5]", Game.lastChat());

        BlockPos second = new BlockPos(4, 64, 0);
        Game.place(second, ModBlocks.CUP_ANEMOMETER_BLOCK);
        Game.tick(40);
        // Channel 5 is already owned by the first anemometer, so this request must leave the
        // second on channel 0 and the table unchanged.
        menuOf(second).setMenuChannel(5);
        Game.escape();
        Game.tick(6);
        assertEquals(0, ((CupAnemometerBlockEntity) server.overworld().getBlockEntity(second)).getChannel());
        assertEquals(2, WindmeterData.requestData(server).posArrayX.get(5));

        BlockPos roofed = new BlockPos(6, 64, 0);
        // A stone block three above is enough for the placement check to report the anemometer as
        // not in open sky.
        Game.place(roofed.above(3), () -> Blocks.STONE);
        Game.place(roofed, ModBlocks.CUP_ANEMOMETER_BLOCK);
        Game.tick(40);
        CupAnemometerMenu roofedMenu = menuOf(roofed);
        assertFalse(roofedMenu.getMenuPosValidity());
        roofedMenu.setMenuChannel(7);
        Game.escape();
        Game.tick(2);
        // With placement invalid the menu keeps channel 7 only locally and sends no packet.
        assertEquals(0, ServerPayloadHandler.ChannelDataUpdate[0], "no request reached the server");

        Game.interactionKey(false);
        Game.breakBlock(first);
        // Breaking the owner clears its row, and the channel command then lists none.
        assertEquals(0, WindmeterData.requestData(server).posArrayX.get(5));
        Game.command("/windmeter occupied_channels");
        assertEquals("Occupied channels: []", Game.lastChat());
    }

    @Test
    void breakingAnAnemometerTellsEveryPlayerItsChannelIsFree() {
        // The guest joins before any channel is claimed, so every table the server sends
        // afterwards is recorded on its connection.
        ServerPlayer guest = Game.guest();
        BlockPos hd = new BlockPos(-2, 64, 4);
        BlockPos tx20 = new BlockPos(-4, 64, 4);
        Game.place(hd, ModBlocks.WINDMETER_HD_BLOCK);
        Game.place(tx20, ModBlocks.TX20_PROP_ANEMOMETER_BLOCK);
        Game.tick(40);
        Game.interactionKey(true);
        Game.<WindmeterHDMenu>menu(hd).setMenuChannel(11);
        Game.escape();
        Game.tick(4);
        Game.<TX20PropAnemometerMenu>menu(tx20).setMenuChannel(12);
        Game.escape();
        Game.interactionKey(false);
        Game.tick(4);
        // Indexes 11 and 12 of the guest's last table hold the x of the HD windmeter and the TX20
        // anemometer, -2 and -4.
        assertEquals(List.of(-2, -4), xsLastSentTo(guest).subList(11, 13));

        Game.breakBlock(hd);
        Game.breakBlock(tx20);
        assertEquals(List.of(0, 0), xsLastSentTo(guest).subList(11, 13), "the guest's channel table frees both");
    }

    @Test
    void aVaneTurningWestAcrossNorthWrapsJustBelow360() throws ReflectiveOperationException {
        // Wind from 341°: a new vane at 0 turns the short way, so its first client step ends near 354, not 366.
        Game.wind(10, 0, 27.5);
        // One of each block type with a turning vane; each is read through a public vaneAngle
        // field found by reflection.
        List<Supplier<? extends Block>> vanes = List.of(ModBlocks.CUP_ANEMOMETER_BLOCK, ModBlocks.TX20_PROP_ANEMOMETER_BLOCK,
                ModBlocks.TX23_CUP_ANEMOMETER_BLOCK, ModBlocks.RICHARDS_ANEMOMETER_BLOCK, ModBlocks.WINDMETER_BLOCK,
                ModBlocks.WINDMETER_HD_BLOCK, ModBlocks.PROBE_BLOCK, ModBlocks.WIND_VANE_BLOCK);
        for (int i = 0; i < vanes.size(); i++) {
            // Spaced two blocks apart in a row away from the other tests' positions.
            BlockPos pos = new BlockPos(2 * i + 10, 64, 20);
            Game.place(pos, vanes.get(i));
            BlockEntity vane = Game.client().level.getBlockEntity(pos);
            float angle = vane.getClass().getField("vaneAngle").getFloat(vane);
            // Any angle above 360 or below the wind's 341 would mean the vane wrapped wrongly or
            // turned the long way.
            assertTrue(angle > 341 && angle < 360, vane.getClass().getSimpleName() + " turned to " + angle);
        }
    }

    /** The x column of the last channel table the server sent to the player. */
    private static List<Integer> xsLastSentTo(ServerPlayer player) {
        // Keeps only channel tables and reduces to the last one sent; orElseThrow fails the test
        // when none was sent.
        return player.connection.getConnection().getPayloadsToClient().stream()
                .filter(p -> p instanceof PosDataWM).map(p -> ((PosDataWM) p).posArrayXToClients())
                .reduce((first, last) -> last).orElseThrow();
    }

    /**
     * Opens the anemometer's menu as a player does: a right click with the interaction key held. The client's
     * block entity learns its placement on its 40-tick check, so callers wait that long after placing.
     */
    private static CupAnemometerMenu menuOf(BlockPos pos) {
        // The key stays held after returning; callers release it themselves once they are done
        // with menus.
        Game.interactionKey(true);
        Game.rightClick(pos);
        return (CupAnemometerMenu) Game.client().player.containerMenu;
    }
}
