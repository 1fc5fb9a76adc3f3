// Stand-in of Minecraft 1.21.1 (stubs/): the client's handler of game packets. Not the game.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;

public interface ClientGamePacketListener extends PacketListener {
    void handleBlockEntityData(ClientboundBlockEntityDataPacket packet);
}
