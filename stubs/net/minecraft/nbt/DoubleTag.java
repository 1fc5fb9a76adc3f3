// Stand-in of Minecraft 1.21.1 (stubs/): a numeric tag holding a 64-bit float. Not the game.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

import net.minecraft.util.Mth;

public final class DoubleTag extends NumericTag {
    private final double data;

    private DoubleTag(double data) {
        this.data = data;
    }

    public static DoubleTag valueOf(double data) {
        // The game returns one shared ZERO tag for 0.0, but this stub always makes a new tag.
        return new DoubleTag(data);
    }

    @Override
    public void write(DataOutput output) throws IOException {
        output.writeDouble(this.data);
    }

    @Override
    public byte getId() {
        return TAG_DOUBLE;
    }

    @Override
    public long getAsLong() {
        return (long) Math.floor(this.data);
    }

    @Override
    public int getAsInt() {
        return Mth.floor(this.data);
    }

    @Override
    public short getAsShort() {
        return (short) (Mth.floor(this.data) & 0xFFFF);
    }

    @Override
    public byte getAsByte() {
        return (byte) (Mth.floor(this.data) & 0xFF);
    }

    @Override
    public double getAsDouble() {
        return this.data;
    }

    @Override
    public float getAsFloat() {
        return (float) this.data;
    }

    @Override
    public Number getAsNumber() {
        return this.data;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof DoubleTag tag && this.data == tag.data;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(this.data);
    }

    @Override
    public String toString() {
        return this.data + "d";
    }
}
