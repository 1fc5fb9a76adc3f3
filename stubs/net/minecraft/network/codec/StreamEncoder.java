// Stand-in of Minecraft 1.21.1 (stubs/): writes a value to a buffer. Not the game.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamEncoder<O, T> {
    void encode(O buffer, T value);
}
