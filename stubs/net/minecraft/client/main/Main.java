// Stand-in of the game's launcher (stubs/): loads the mods as NeoForge 21.1 does, starts the integrated server
// (or a dedicated one), logs one player in and ticks the game. main() reads chat lines and commands from standard
// input and prints what the player is shown. Tests drive the same host. Not the game.
package net.minecraft.client.main;

import com.mojang.authlib.GameProfile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.network.Connection;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.config.ConfigTracker;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class Main {
    /** The stand-in of PMWeather, loaded beside the mods as the real one would be from the mods folder. */
    private static final String PMWEATHER_MOD_CLASS = "dev.protomanly.pmweather.PMWeather";
    private static final String PLAYER_NAME = "Dev";

    private static Path gameDir;
    private static MinecraftServer server;
    private static ServerPlayer serverPlayer;

    private Main() {
    }

    public static void main(String[] args) throws IOException {
        boot(Dist.CLIENT);
        startWorld();
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.gui.getChat().setListener(line -> System.out.println(line.getString()));
        minecraft.gui.setOverlayListener(line -> System.out.println("[action bar] " + line.getString()));
        tick(20);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            line = line.strip();
            if (line.isEmpty()) {
                continue;
            }
            if (line.startsWith("/")) {
                minecraft.getConnection().sendCommand(line.substring(1));
            } else {
                minecraft.getConnection().sendChat(line);
            }
            tick(2);
        }
        stopWorld();
    }

    /**
     * Loads the game and the mods once per JVM for the given physical side: bootstrap, mod construction, then the
     * mod-bus events in NeoForge's order: registries, configs, payloads, capabilities, common and client setup,
     * key mappings, model layers and renderers, menu screens, client extensions, creative tabs.
     */
    public static synchronized void boot(Dist dist) {
        if (gameDir != null) {
            if (FMLEnvironment.dist != dist) {
                throw new IllegalStateException("This JVM already plays " + FMLEnvironment.dist);
            }
            return;
        }
        try {
            gameDir = Files.createTempDirectory("windmeter-game");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        FMLEnvironment.dist = dist;
        Bootstrap.bootStrap();
        if (dist.isClient()) {
            new Minecraft(new User(PLAYER_NAME, UUID.nameUUIDFromBytes(("OfflinePlayer:" + PLAYER_NAME).getBytes(StandardCharsets.UTF_8))));
        }
        ClassLoader loader = Main.class.getClassLoader();
        try {
            ModLoader.constructMod("pmweather", Class.forName(PMWEATHER_MOD_CLASS, false, loader));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("The PMWeather stand-in is missing", e);
        }
        ModLoader.constructMods(loader);
        NeoForge.EVENT_BUS.start();

        RegisterEvent.postAll();
        ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.STARTUP, gameDir.resolve("config"));
        ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.COMMON, gameDir.resolve("config"));
        if (dist.isClient()) {
            ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.CLIENT, gameDir.resolve("config"));
        }
        ModLoader.postEvent(new RegisterPayloadHandlersEvent());
        ModLoader.postEvent(new RegisterCapabilitiesEvent());
        ModLoader.postSetupEvent(FMLCommonSetupEvent::new);
        if (dist.isClient()) {
            ModLoader.postSetupEvent(FMLClientSetupEvent::new);
            ModLoader.postEvent(new RegisterKeyMappingsEvent(Minecraft.getInstance().keyMappings));
            ModLoader.postEvent(new EntityRenderersEvent.RegisterLayerDefinitions());
            ModLoader.postEvent(new EntityRenderersEvent.RegisterRenderers());
            ModLoader.postEvent(new RegisterMenuScreensEvent());
            ModLoader.postEvent(new RegisterClientExtensionsEvent());
            CreativeModeTabs.tryRebuildTabContents(true);
        }
    }

    /** Starts a new world in a fresh folder and logs the player in (on a dedicated server: a remote player). */
    public static MinecraftServer startWorld() {
        try {
            return startWorld(Files.createTempDirectory(gameDir, "world"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Starts the world saved in the folder (a new one if it is empty) and logs the player in. */
    public static MinecraftServer startWorld(Path worldDir) {
        return startWorld(worldDir, FMLEnvironment.dist.isDedicatedServer());
    }

    /**
     * Starts a dedicated server with a new world and logs the client's player in as on a remote server: the
     * player is no operator, and the client has no singleplayer server.
     */
    public static MinecraftServer startRemoteWorld() {
        try {
            return startWorld(Files.createTempDirectory(gameDir, "world"), true);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static synchronized MinecraftServer startWorld(Path worldDir, boolean dedicated) {
        if (server != null) {
            stopWorld();
        }
        server = new MinecraftServer(worldDir, dedicated);
        server.start();
        Connection link = new Connection();
        boolean client = FMLEnvironment.dist.isClient();
        GameProfile profile = client
                ? new GameProfile(Minecraft.getInstance().getUser().getProfileId(), PLAYER_NAME)
                : new GameProfile(UUID.nameUUIDFromBytes("OfflinePlayer:Remote".getBytes(StandardCharsets.UTF_8)), "Remote");
        serverPlayer = new ServerPlayer(server, server.overworld(), profile);
        if (!dedicated) {
            // The single-player owner may use every command, as with cheats on.
            server.getPlayerList().op(profile);
        }
        if (client) {
            Minecraft.getInstance().join(server, !dedicated, link, Level.OVERWORLD);
        }
        server.getPlayerList().placeNewPlayer(link, serverPlayer);
        return server;
    }

    /** Runs game ticks: each one a server tick, then a client tick. */
    public static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
            if (FMLEnvironment.dist.isClient()) {
                Minecraft.getInstance().tick();
            }
        }
    }

    public static synchronized void stopWorld() {
        if (server == null) {
            return;
        }
        if (FMLEnvironment.dist.isClient()) {
            Minecraft.getInstance().disconnect();
        }
        server.stop();
        server = null;
        serverPlayer = null;
    }

    public static MinecraftServer server() {
        return server;
    }

    /** The server side of the logged-in player. */
    public static ServerPlayer serverPlayer() {
        return serverPlayer;
    }

    public static Path gameDir() {
        return gameDir;
    }
}
