// Stand-in of Minecraft 1.21.1 (stubs/): an encoder written as a method of the value. Not the game.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamMemberEncoder<O, T> {
    void encode(T value, O buffer);
}
