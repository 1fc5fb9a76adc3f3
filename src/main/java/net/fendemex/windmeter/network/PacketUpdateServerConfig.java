package net.fendemex.windmeter.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Sends the server-config update to the server. The update and sync payloads are registered with
 * the other payloads in WindMeter.
 */
public class PacketUpdateServerConfig {
    /**
     * Sends to the server, so it is only meaningful when called on a client.
     */
    public static void sendToServer(CustomPacketPayload message) {
        PacketDistributor.sendToServer(message);
    }
}
