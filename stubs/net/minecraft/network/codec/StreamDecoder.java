// Stand-in of Minecraft 1.21.1 (stubs/): reads a value from a buffer. Not the game.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamDecoder<I, T> {
    T decode(I buffer);
}
