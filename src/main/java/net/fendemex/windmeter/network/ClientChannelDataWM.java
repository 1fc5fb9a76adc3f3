/*
 * Builds the same kind of channel as the Disp variant, but under "windmeter7:main" and for
 * ClientPayloadHandlerWM with index 1. Call register() before any sendToClient, or the message
 * type is unknown to the channel.
 */
package net.fendemex.windmeter.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class ClientChannelDataWM {
    private static final String PROTOCOL_VERSION = "1";
    private static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(
            ResourceLocation.fromNamespaceAndPath("windmeter7", "main"),
            () -> PROTOCOL_VERSION,
            version -> PROTOCOL_VERSION.equals(version),
            version -> PROTOCOL_VERSION.equals(version)
    );

    public static void register() {
        // consumerMainThread runs handle on the client game thread rather than the network thread,
        // so the handler can touch client state directly.
        INSTANCE.messageBuilder(
                        ClientPayloadHandlerWM.class, 
                        1, 
                        NetworkDirection.PLAY_TO_CLIENT
                )
                .encoder(ClientPayloadHandlerWM::encode)
                .decoder(ClientPayloadHandlerWM::new)
                .consumerMainThread(ClientPayloadHandlerWM::handle)
                .add(); 
    }

    /**
     * PacketDistributor.ALL delivers msg to every connected player, and msg's class must be the
     * one registered above.
     */
    public static void sendToClient(Object msg) {
        INSTANCE.send(
            PacketDistributor.ALL.noArg(), 
            msg
        );
    }
}
