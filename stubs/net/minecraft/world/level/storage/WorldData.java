// Stand-in of Minecraft 1.21.1 (stubs/): what a world's level.dat holds; here only its name. Not the game.
package net.minecraft.world.level.storage;

public interface WorldData {
    String getLevelName();
}
