// Stand-in of NeoForge 21.1 (stubs/): sends payloads to the server or to players. Not NeoForge.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    /** Sends from the client to the server; a dedicated server has no client connection to send with. */
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        if (FMLEnvironment.dist.isDedicatedServer()) {
            throw new IllegalStateException("Cannot send serverbound payloads on the server");
        }
        var connection = Minecraft.getInstance().getConnection();
        connection.send(payload);
        for (CustomPacketPayload p : payloads) {
            connection.send(p);
        }
    }

    /**
     * Sends each payload as its own packet; NeoForge instead wraps a payload sent with extra
     * payloads into one bundle packet.
     */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        player.connection.send(payload);
        for (CustomPacketPayload p : payloads) {
            player.connection.send(p);
        }
    }

    public static void sendToPlayersInDimension(ServerLevel level, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        for (ServerPlayer player : level.players()) {
            sendToPlayer(player, payload, payloads);
        }
    }

    public static void sendToAllPlayers(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            sendToPlayer(player, payload, payloads);
        }
    }
}
