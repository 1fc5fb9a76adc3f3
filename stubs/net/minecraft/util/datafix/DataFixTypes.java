// Stand-in of Minecraft 1.21.1 (stubs/): kinds of saved data for the data fixer (none run here). Not the game.
package net.minecraft.util.datafix;

public enum DataFixTypes {
    LEVEL, SAVED_DATA_COMMAND_STORAGE, SAVED_DATA_FORCED_CHUNKS
}
