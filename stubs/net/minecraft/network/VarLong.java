// Stand-in of Minecraft 1.21.1 (stubs/): a long written in 1 to 10 bytes, 7 bits each, low bits first. Not the game.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public final class VarLong {
    private static final int MAX_BYTES = 10;

    private VarLong() {
    }

    /** @throws IllegalStateException when the number goes on past 10 bytes */
    public static long read(ByteBuf buffer) {
        long value = 0L;
        for (int i = 0; i < MAX_BYTES; i++) {
            byte b = buffer.readByte();
            value |= (long) (b & 0x7F) << (7 * i);
            if ((b & 0x80) == 0) {
                return value;
            }
        }
        throw new IllegalStateException("VarLong too big");
    }

    public static ByteBuf write(ByteBuf buffer, long value) {
        while ((value & ~0x7FL) != 0L) {
            buffer.writeByte((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        buffer.writeByte((int) value);
        return buffer;
    }
}
