/*
 * Carries one boolean from a client to the server and stores it per player in PlayerData. The
 * buffer constructor reads exactly the boolean that encode writes, so the two must change
 * together.
 */
package net.fendemex.windmeter.network;

import java.util.function.Supplier;

import net.fendemex.windmeter.Data.PlayerData;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class IsWasInteractionKeyHeldPacketHandler {
    private boolean isInteractionKeyHeld;

    public IsWasInteractionKeyHeldPacketHandler(boolean isInteractionKeyHeld) {
        this.isInteractionKeyHeld = isInteractionKeyHeld;
    }

    public IsWasInteractionKeyHeldPacketHandler(FriendlyByteBuf buf) {
        this(buf.readBoolean());
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeBoolean(this.isInteractionKeyHeld);
    }

    public void handle(Supplier<NetworkEvent.Context> contextSupplier) {
        // getSender() returns a player only for packets received on the server. When it is null
        // the packet is dropped with no change.
        ServerPlayer player = contextSupplier.get().getSender();

        if (player != null) {
            // Moves the PlayerData update off the network thread onto the main server thread.
            contextSupplier.get().enqueueWork(() -> {
                PlayerData.setKeyHeld(player.m_20148_(), isInteractionKeyHeld);
            });
        }
    }
}
