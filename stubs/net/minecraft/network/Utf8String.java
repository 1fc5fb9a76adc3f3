// Stand-in of Minecraft 1.21.1 (stubs/): a string sent as its UTF-8 byte count (a VarInt) and the bytes. Not the game.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;

import io.netty.buffer.ByteBuf;

/** A string of at most maxLength chars may take at most 3 bytes a char. */
public final class Utf8String {
    private Utf8String() {
    }

    /** @throws IllegalStateException when the bytes or the string are longer than allowed, or missing */
    public static String read(ByteBuf buffer, int maxLength) {
        int maxBytes = maxLength * 3;
        int length = VarInt.read(buffer);
        if (length > maxBytes) {
            throw new IllegalStateException("The received encoded string buffer length is longer than maximum"
                    + " allowed (" + length + " > " + maxBytes + ")");
        }
        if (length < 0) {
            throw new IllegalStateException(
                    "The received encoded string buffer length is less than zero! Weird string!");
        }
        if (length > buffer.readableBytes()) {
            throw new IllegalStateException("Not enough bytes in buffer, expected " + length + ", but got "
                    + buffer.readableBytes());
        }
        String text = buffer.toString(buffer.readerIndex(), length, StandardCharsets.UTF_8);
        buffer.skipBytes(length);
        if (text.length() > maxLength) {
            throw new IllegalStateException("The received string length is longer than maximum allowed ("
                    + text.length() + " > " + maxLength + ")");
        }
        return text;
    }

    /** @throws IllegalArgumentException when the string has more than maxLength chars */
    public static void write(ByteBuf buffer, CharSequence text, int maxLength) {
        if (text.length() > maxLength) {
            throw new IllegalArgumentException("String too big (was " + text.length() + " characters, max "
                    + maxLength + ")");
        }
        byte[] bytes = text.toString().getBytes(StandardCharsets.UTF_8);
        VarInt.write(buffer, bytes.length);
        buffer.writeBytes(bytes);
    }
}
