package net.fendemex.windmeter.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Channel "windmeter8:main" carrying both config packets, one toward the server and one toward
 * clients.
 */
public class PacketUpdateServerConfig {
    private static final String PROTOCOL_VERSION = "1";
    public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(
            ResourceLocation.fromNamespaceAndPath("windmeter8", "main"),
            () -> PROTOCOL_VERSION,
            version -> PROTOCOL_VERSION.equals(version),
            version -> PROTOCOL_VERSION.equals(version)
    );

    public static void register() {
        // Ids follow registration order: the update packet is 0 and the sync packet is 1.
        // Reordering these calls changes the ids, so both sides must register in the same order.
        int id = 0;
        
        INSTANCE.registerMessage(
            id++,
            PacketUpdateServerConfigHandler.class,
            PacketUpdateServerConfigHandler::write,
            PacketUpdateServerConfigHandler::new,
            PacketUpdateServerConfigHandler::handle
        );
        
        INSTANCE.registerMessage(
            id++,
            PacketSyncServerConfigToClientHandler.class,
            PacketSyncServerConfigToClientHandler::write,
            PacketSyncServerConfigToClientHandler::new,
            PacketSyncServerConfigToClientHandler::handle
        );
    }

    /**
     * Sends to the server, so it is only meaningful when called on a client.
     */
    public static <MSG> void sendToServer(MSG message) {
        INSTANCE.sendToServer(message);
    }
}
