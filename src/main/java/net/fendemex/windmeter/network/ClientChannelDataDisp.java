/*
 * Sets up a Forge SimpleChannel named "windmeter6:main" that carries one server-to-client message,
 * ClientPayloadHandlerDisp, and broadcasts instances of it to every connected player. register()
 * must run before sendToClient, because the channel can only encode message types that were added
 * to it.
 */
package net.fendemex.windmeter.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class ClientChannelDataDisp {
    private static final String PROTOCOL_VERSION = "1";
    /**
     * Both acceptance predicates require the other side's version string to equal "1" exactly, so
     * a peer reporting any other version fails the check for this channel.
     */
    private static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(
            ResourceLocation.fromNamespaceAndPath("windmeter6", "main"),
            () -> PROTOCOL_VERSION,
            version -> PROTOCOL_VERSION.equals(version),
            version -> PROTOCOL_VERSION.equals(version)
    );

    public static void register() {
        INSTANCE.messageBuilder(
                        ClientPayloadHandlerDisp.class, 
                        2, 
                        NetworkDirection.PLAY_TO_CLIENT
                )
                .encoder(ClientPayloadHandlerDisp::encode)
                .decoder(ClientPayloadHandlerDisp::new)
                .consumerMainThread(ClientPayloadHandlerDisp::handle)
                .add(); 
    }

    public static void sendToClient(Object msg) {
        INSTANCE.send(
            PacketDistributor.ALL.noArg(), 
            msg
        );
    }
}
