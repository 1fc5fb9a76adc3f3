// Stand-in of Minecraft 1.21.1 (stubs/): a tag holding one number, readable as any numeric type. Not the game.
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    protected NumericTag() {
    }

    public abstract long getAsLong();

    public abstract int getAsInt();

    public abstract short getAsShort();

    public abstract byte getAsByte();

    public abstract double getAsDouble();

    public abstract float getAsFloat();

    public abstract Number getAsNumber();

    @Override
    public NumericTag copy() {
        return this;
    }
}
