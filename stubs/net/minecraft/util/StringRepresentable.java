// Stand-in of Minecraft 1.21.1 (stubs/): a value with a serialized name. Not the game.
package net.minecraft.util;

public interface StringRepresentable {
    String getSerializedName();
}
