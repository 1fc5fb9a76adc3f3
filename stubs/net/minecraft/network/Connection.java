// Stand-in of Minecraft 1.21.1 (stubs/): the in-memory link between one player's client and the server. What
// each side sends waits in the other side's queue until that side's next tick, as packets do. Not the game.
package net.minecraft.network;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.function.Consumer;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public class Connection {
    private final Queue<Consumer<ServerGamePacketListenerImpl>> serverbound = new ArrayDeque<>();
    private final Queue<Consumer<ClientPacketListener>> clientbound = new ArrayDeque<>();
    private final List<CustomPacketPayload> payloadsToClient = new ArrayList<>();
    private ServerGamePacketListenerImpl serverListener;
    private ClientPacketListener clientListener;

    public void setServerListener(ServerGamePacketListenerImpl serverListener) {
        this.serverListener = serverListener;
    }

    public void setClientListener(ClientPacketListener clientListener) {
        this.clientListener = clientListener;
    }

    public void sendToServer(Consumer<ServerGamePacketListenerImpl> packet) {
        serverbound.add(packet);
    }

    /** Queues a packet for the client; a connection without a client (a remote player) keeps only its payloads. */
    public void sendToClient(Consumer<ClientPacketListener> packet) {
        if (clientListener != null) {
            clientbound.add(packet);
        }
    }

    public void recordPayloadToClient(CustomPacketPayload payload) {
        payloadsToClient.add(payload);
    }

    /** Every payload this connection carried to its client, oldest first. */
    public List<CustomPacketPayload> getPayloadsToClient() {
        return payloadsToClient;
    }

    public void handleServerbound() {
        Consumer<ServerGamePacketListenerImpl> packet;
        while ((packet = serverbound.poll()) != null) {
            packet.accept(serverListener);
        }
    }

    public void handleClientbound() {
        Consumer<ClientPacketListener> packet;
        while ((packet = clientbound.poll()) != null) {
            packet.accept(clientListener);
        }
    }
}
