// Stand-in of Minecraft 1.21.1 (stubs/): a packet, handled by the receiving side's listener. Not the game.
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;

public interface Packet<T extends PacketListener> {
    void handle(T handler);
}
