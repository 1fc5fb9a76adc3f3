/*
 * Drives the mod's configuration screens with simulated clicks, scrolls, button presses and
 * typing, then checks the stored settings, the config files written and the packets sent. Each
 * test starts its own game. The helpers open a screen through the client, build the mod's config
 * screen the way the mods list does, type into an edit box, and find the client or server config.
 * The click and scroll coordinates assume the screens' current layout; if the widgets move, those
 * inputs reach other entries.
 */
package net.fendemex.windmeter.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Map;

import net.fendemex.windmeter.Game;
import net.fendemex.windmeter.WindMeter;
import net.fendemex.windmeter.WindmeterClientConfig;
import net.fendemex.windmeter.block.ModBlocks;
import net.fendemex.windmeter.config.screens.ClientConfigScreen;
import net.fendemex.windmeter.config.screens.ServerConfigScreen;
import net.fendemex.windmeter.config.screens.WindmeterConfigScreen;
import net.fendemex.windmeter.network.PacketSyncServerConfigToClientHandler;
import net.fendemex.windmeter.network.PacketUpdateServerConfig;
import net.fendemex.windmeter.network.PacketUpdateServerConfigHandler;
import net.fendemex.windmeter.util.WindmeterServerConfig;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.config.ModConfigs;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

import org.junit.jupiter.api.Test;

class ConfigScreensTest {
    @Test
    void theModsListOpensTheModsConfigScreen() {
        Game.start();
        Screen screen = openFromModsList();
        assertInstanceOf(WindmeterConfigScreen.class, screen);
        // With a world loaded, the Server Config button is active.
        assertTrue(screen.findButton("Server Config").active);
        screen.pressButton("Client Config");
        assertInstanceOf(ClientConfigScreen.class, Game.client().screen);

        // After the world stops, a newly built screen disables Server Config and explains why in
        // its tooltip.
        Main.stopWorld();
        screen = openFromModsList();
        Button server = screen.findButton("Server Config");
        assertFalse(server.active);
        assertEquals("Settings in here are only available once a world is loaded.", server.getTooltip().getMessage().getString());
        screen.pressButton("Done");
        // The factory was given a null parent, so Done leaves no screen open.
        assertEquals(null, Game.client().screen);
    }

    @Test
    void theClientConfigScreenChangesWhatTheInstrumentsReadOnDoneOnly() throws Exception {
        Game.start();
        // Set to 10 so the later reading can be checked in km/h.
        Game.wind(-10, 0, 0);
        ClientConfigScreen screen = open(new ClientConfigScreen(null));
        screen.mouseClicked(100, 50, 0);
        screen.mouseScrolled(100, 100, 0, -1);
        // A button is labelled with its current value, and pressing it moves to the next one:
        // pressing MPH stores KMH, and pressing ON turns screen cap off, as the checks after Done
        // show.
        screen.pressButton("MPH");
        screen.pressButton("ON");
        screen.mouseScrolled(100, 100, 0, 1);
        screen.mouseClicked(100, 50, 0);
        screen.mouseClicked(100, 80, 0);
        // The typed -5 is below the volume range and is stored as 0.
        typeInto(screen, screen.findWidgets(EditBox.class).get(0), "-5");
        screen.pressButton("Done");
        assertEquals(WindmeterClientConfig.WindUnits.KMH, WindmeterClientConfig.windUnits);
        assertFalse(WindmeterClientConfig.screenCap);
        assertEquals(0, WindmeterClientConfig.windChimeVolume, "a volume below the range is kept inside it");
        // Done also writes the file, so the saved text must match the new values.
        String saved = Files.readString(config(ModConfig.Type.CLIENT).getFullPath());
        assertTrue(saved.contains("windunits = \"KMH\"") && saved.contains("screencap = false") && saved.contains("chimevolume = 0"), saved);
        BlockPos pos = new BlockPos(2, 64, 2);
        Game.place(pos, ModBlocks.CUP_ANEMOMETER_BLOCK);
        Game.rightClick(pos);
        // 10 mph is 16.09 km/h, printed as 16.
        assertTrue(Game.chat().contains("16 km/h, from 90°"), Game.chat().toString());

        screen = open(new ClientConfigScreen(null));
        screen.mouseClicked(100, 50, 0);
        screen.pressButton("KMH");
        // Cancel drops the unit change made on this visit, so KMH from the first visit remains.
        screen.pressButton("Cancel");
        assertEquals(WindmeterClientConfig.WindUnits.KMH, WindmeterClientConfig.windUnits);
    }

    @Test
    void theServerConfigScreenAppliesInSinglePlayerAndThroughTheServerForARemoteOperator() throws Exception {
        Game.start();
        ServerConfigScreen screen = open(new ServerConfigScreen(null));
        screen.mouseClicked(100, 50, 0);
        screen.mouseClicked(100, 110, 0);
        // 9000 is stored as 6000, so the recording time is held to an upper limit.
        typeInto(screen, screen.findWidgets(EditBox.class).get(0), "9000");
        // Once pressed, the first ON button changes its label, so the second lookup finds the next
        // ON. The two presses turn off windmill damage and then sock damage.
        screen.findButtons("ON").get(0).onPress();
        screen.findButtons("ON").get(0).onPress();
        screen.pressButton("Done");
        assertFalse(WindmeterServerConfig.windmillDamage);
        assertFalse(WindmeterServerConfig.sockDamage);
        assertEquals(6000, WindmeterServerConfig.probeRecordingTime);
        String saved = Files.readString(serverConfig().getFullPath());
        assertTrue(saved.contains("proberecordingtime = 6000") && saved.contains("sockdamage = false"), saved);

        // The client now plays on a separate server, where it must be made operator before the
        // screen may send changes.
        MinecraftServer remote = Main.startRemoteWorld();
        remote.getPlayerList().op(Game.serverPlayer().getGameProfile());
        Game.tick(2);
        screen = open(new ServerConfigScreen(null));
        screen.mouseClicked(100, 50, 0);
        screen.mouseClicked(100, 110, 0);
        screen.findButtons("ON").get(1).onPress();
        screen.pressButton("Done");
        // The change goes to the server as a packet; the server saves the file and sends a sync
        // packet back.
        Game.tick(2);
        assertFalse(WindmeterServerConfig.sockDamage);
        assertTrue(Files.readString(serverConfig().getFullPath()).contains("sockdamage = false"));
        assertTrue(Game.serverPlayer().connection.getConnection().getPayloadsToClient().stream()
                .anyMatch(p -> p instanceof PacketSyncServerConfigToClientHandler sync && !sync.configData().getBoolean("sockDamage")));

        remote.getPlayerList().deop(Game.serverPlayer().getGameProfile());
        Game.tick(2);
        // Without operator status the screen offers no Done, so the request is sent directly
        // below.
        assertTrue(open(new ServerConfigScreen(null)).findButtons("Done").isEmpty(), "a player without permission 2 gets no Done");
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Server log output goes to standard error, so it is captured to find the refusal message.
        // The finally block restores the stream even if sending throws.
        System.setErr(new PrintStream(log, true));
        try {
            PacketUpdateServerConfig.sendToServer(new PacketUpdateServerConfigHandler(Map.of("sockDamage", true)));
            Game.tick(2);
        } finally {
            System.setErr(err);
        }
        assertFalse(WindmeterServerConfig.sockDamage);
        assertTrue(log.toString().contains("attempted to update server config without proper permissions"), log.toString());
    }

    /**
     * Finds the mod's container by its id and builds the screen through its registered
     * IConfigScreenFactory with a null parent, as the mods list does.
     */
    private static Screen openFromModsList() {
        ModContainer mod = ModLoader.getMods().stream().filter(m -> m.getModId().equals(WindMeter.MODID)).findFirst().orElseThrow();
        Screen screen = mod.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(mod, null);
        Game.client().setScreen(screen);
        return screen;
    }

    private static <S extends Screen> S open(S screen) {
        Game.client().setScreen(screen);
        return screen;
    }

    /**
     * Clicks the box to focus it and sends one key press before typing the text.
     */
    private static void typeInto(Screen screen, EditBox box, String text) {
        screen.clickWidget(box);
        screen.keyPressed(65, 0, 2);
        screen.type(text);
    }

    private static ModConfig serverConfig() {
        return config(ModConfig.Type.SERVER);
    }

    /**
     * Throws if the mod registered no config of the given type.
     */
    private static ModConfig config(ModConfig.Type type) {
        return ModConfigs.getModConfigs(WindMeter.MODID).stream().filter(c -> c.getType() == type).findFirst().orElseThrow();
    }
}
