// Stand-in of Minecraft 1.21.1 (stubs/): a double position. Not the game.
package net.minecraft.core;

public interface Position {
    double x();

    double y();

    double z();
}
