// Stand-in of Minecraft 1.21.1 (stubs/): a value of the named binary tag format (NBT). Not the game.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    byte TAG_END = 0;
    byte TAG_BYTE = 1;
    byte TAG_SHORT = 2;
    byte TAG_INT = 3;
    byte TAG_LONG = 4;
    byte TAG_FLOAT = 5;
    byte TAG_DOUBLE = 6;
    byte TAG_BYTE_ARRAY = 7;
    byte TAG_STRING = 8;
    byte TAG_LIST = 9;
    byte TAG_COMPOUND = 10;
    byte TAG_INT_ARRAY = 11;
    byte TAG_LONG_ARRAY = 12;
    /** Matches any of the numeric types (byte to double) in {@link CompoundTag#contains(String, int)}. */
    int TAG_ANY_NUMERIC = 99;
    int MAX_DEPTH = 512;

    /** Writes the payload only: no type id and no name. */
    void write(DataOutput output) throws IOException;

    byte getId();

    Tag copy();

    /** The text of a string tag; for any other tag its SNBT form, as {@link #toString()}. */
    default String getAsString() {
        return toString();
    }
}
