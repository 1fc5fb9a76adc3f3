// Stand-in of Minecraft 1.21.1 (stubs/): an int written in 1 to 5 bytes, 7 bits each, low bits first. Not the game.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public final class VarInt {
    private static final int MAX_BYTES = 5;

    private VarInt() {
    }

    /** @throws IllegalStateException when the number goes on past 5 bytes */
    public static int read(ByteBuf buffer) {
        int value = 0;
        for (int i = 0; i < MAX_BYTES; i++) {
            byte b = buffer.readByte();
            value |= (b & 0x7F) << (7 * i);
            if ((b & 0x80) == 0) {
                return value;
            }
        }
        throw new IllegalStateException("VarInt too big");
    }

    public static ByteBuf write(ByteBuf buffer, int value) {
        while ((value & ~0x7F) != 0) {
            buffer.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        buffer.writeByte(value);
        return buffer;
    }
}
