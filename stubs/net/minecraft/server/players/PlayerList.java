// Stand-in of Minecraft 1.21.1 (stubs/): the players on the server and the operators. Not the game.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.Connection;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, Integer> ops = new HashMap<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    /** Lets the player join: it enters its level, its client receives the level, then PlayerLoggedInEvent fires. */
    public void placeNewPlayer(Connection connection, ServerPlayer player) {
        new ServerGamePacketListenerImpl(server, connection, player);
        players.add(player);
        player.serverLevel().addFreshEntity(player);
        player.serverLevel().sendLevelTo(player);
        player.connection.sendPermissionLevel(getOpLevel(player.getGameProfile()));
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    public void remove(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.serverLevel().removeEntity(player);
        players.remove(player);
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    public int getPlayerCount() {
        return players.size();
    }

    public ServerPlayer getPlayer(UUID id) {
        return players.stream().filter(p -> p.getUUID().equals(id)).findFirst().orElse(null);
    }

    /** Makes the player an operator (level 4); a player online learns it at once. */
    public void op(GameProfile profile) {
        // The level is always 4 here, whereas the game uses the server's configured op permission
        // level, which defaults to 4.
        ops.put(profile.getId(), 4);
        sendPermissionLevel(profile);
    }

    public void deop(GameProfile profile) {
        ops.remove(profile.getId());
        sendPermissionLevel(profile);
    }

    private void sendPermissionLevel(GameProfile profile) {
        ServerPlayer player = getPlayer(profile.getId());
        if (player != null) {
            player.connection.sendPermissionLevel(getOpLevel(profile));
        }
    }

    public boolean isOp(GameProfile profile) {
        return ops.containsKey(profile.getId());
    }

    public int getOpLevel(GameProfile profile) {
        return ops.getOrDefault(profile.getId(), 0);
    }
}
