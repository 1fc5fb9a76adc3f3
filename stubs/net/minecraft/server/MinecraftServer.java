// Stand-in of Minecraft 1.21.1 with NeoForge 21.1's server events (stubs/): the logical server with the overworld,
// the nether and the end, its players, commands and saved data, ticked by the host. Not the game.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.authlib.GameProfile;
import com.mojang.logging.LogUtils;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.WorldData;
import net.neoforged.fml.config.ConfigTracker;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.slf4j.Logger;

public class MinecraftServer implements CommandSource {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final Path worldDir;
    private final boolean dedicated;
    private Commands commands;
    private int tickCount;

    public MinecraftServer(Path worldDir, boolean dedicated) {
        this.worldDir = worldDir;
        this.dedicated = dedicated;
    }

    /** Starts as the game does: levels, server configs, commands, then ServerStartingEvent. */
    public void start() {
        ServerLifecycleHooks.setCurrentServer(this);
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, worldDir.resolve("data")));
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER, worldDir.resolve("DIM-1").resolve("data")));
        levels.put(Level.END, new ServerLevel(this, Level.END, worldDir.resolve("DIM1").resolve("data")));
        levels.values().forEach(level -> NeoForge.EVENT_BUS.post(new LevelEvent.Load(level)));
        ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.SERVER, worldDir.resolve("serverconfig"));
        commands = new Commands(dedicated ? Commands.CommandSelection.DEDICATED : Commands.CommandSelection.INTEGRATED,
                CommandBuildContext.simple(registryAccess()));
        // Only ServerStartingEvent is posted here; NeoForge's game also posts
        // ServerAboutToStartEvent before it and ServerStartedEvent after it.
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(this));
    }

    /** One server tick: the players' packets, the levels, the players, then what changed goes to the clients. */
    public void tick() {
        tickCount++;
        for (ServerPlayer player : List.copyOf(playerList.getPlayers())) {
            player.connection.getConnection().handleServerbound();
        }
        levels.values().forEach(ServerLevel::tick);
        for (ServerPlayer player : List.copyOf(playerList.getPlayers())) {
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(player));
            player.tick();
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
            player.syncInventory();
        }
        levels.values().forEach(ServerLevel::broadcastChanges);
    }

    /** Stops as the game does: players leave, data is saved, levels unload and the server configs unload. */
    public void stop() {
        // No ServerStoppingEvent or ServerStoppedEvent is posted while stopping here, unlike
        // NeoForge's game, which posts both.
        for (ServerPlayer player : List.copyOf(playerList.getPlayers())) {
            playerList.remove(player);
        }
        levels.values().forEach(level -> level.getDataStorage().save());
        levels.values().forEach(level -> NeoForge.EVENT_BUS.post(new LevelEvent.Unload(level)));
        ConfigTracker.INSTANCE.unloadConfigs(ModConfig.Type.SERVER);
        ServerLifecycleHooks.setCurrentServer(null);
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels.values();
    }

    public Collection<ResourceKey<Level>> levelKeys() {
        return levels.keySet();
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Commands getCommands() {
        return commands;
    }

    public boolean isDedicatedServer() {
        return dedicated;
    }

    public int getTickCount() {
        return tickCount;
    }

    public Path getWorldPath() {
        return worldDir;
    }

    /** The world's level.dat; its name is the world folder's, as a new single-player world's is. */
    public WorldData getWorldData() {
        String name = worldDir.getFileName().toString();
        return () -> name;
    }

    /**
     * Gives only RegistryAccess.BUILT_IN; the game's server gives its layered registries, which
     * also hold the world's data-pack registries.
     */
    public RegistryAccess registryAccess() {
        return RegistryAccess.BUILT_IN;
    }

    /** The player's operator level, 0 for a player who is no operator. */
    public int getProfilePermissions(GameProfile profile) {
        return playerList.getOpLevel(profile);
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, overworld(), 4, "Server", this, null);
    }

    @Override
    public void sendSystemMessage(Component message) {
        LOGGER.info(message.getString());
    }

    @Override
    public boolean acceptsSuccess() {
        return true;
    }

    @Override
    public boolean acceptsFailure() {
        return true;
    }

    /**
     * Always true here, as on the game's integrated server; the game's dedicated server follows
     * its broadcast-console-to-ops setting instead.
     */
    @Override
    public boolean shouldInformAdmins() {
        return true;
    }
}
