// Stand-in of Minecraft 1.21.1 (stubs/): a tag holding an array of ints. Not the game.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.StringJoiner;

public final class IntArrayTag implements Tag {
    private final int[] data;

    /** Keeps the array itself, as the game does: later writes to it show in the tag. */
    public IntArrayTag(int[] data) {
        this.data = data;
    }

    public IntArrayTag(List<Integer> data) {
        this(data.stream().mapToInt(Integer::intValue).toArray());
    }

    /** The tag's own array, not a copy. */
    public int[] getAsIntArray() {
        return this.data;
    }

    public int size() {
        return this.data.length;
    }

    @Override
    public void write(DataOutput output) throws IOException {
        output.writeInt(this.data.length);
        for (int value : this.data) {
            output.writeInt(value);
        }
    }

    @Override
    public byte getId() {
        return TAG_INT_ARRAY;
    }

    @Override
    public IntArrayTag copy() {
        return new IntArrayTag(this.data.clone());
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof IntArrayTag tag && Arrays.equals(this.data, tag.data);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(this.data);
    }

    @Override
    public String toString() {
        StringJoiner joiner = new StringJoiner(",", "[I;", "]");
        for (int value : this.data) {
            joiner.add(Integer.toString(value));
        }
        return joiner.toString();
    }
}
