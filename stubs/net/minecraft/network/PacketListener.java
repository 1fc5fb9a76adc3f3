// Stand-in of Minecraft 1.21.1 (stubs/): handles the packets of one side. Not the game.
package net.minecraft.network;

public interface PacketListener {
}
