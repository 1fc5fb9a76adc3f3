// Stand-in of Minecraft 1.21.1 (stubs/): reads and writes NBT in its binary layout. Not the game.
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * The binary layout of the game: a tag is its type id, then (for a named tag) its name in modified UTF-8, then its
 * payload, big-endian. A file holds one named root compound (with an empty name), gzip-compressed. The network
 * sends unnamed tags. Byte arrays and long arrays are not supported by the stand-in.
 */
public final class NbtIo {
    private NbtIo() {
    }

    public static void writeCompressed(CompoundTag tag, Path path) throws IOException {
        try (DataOutputStream output = new DataOutputStream(new BufferedOutputStream(
                new GZIPOutputStream(Files.newOutputStream(path))))) {
            output.writeByte(tag.getId());
            output.writeUTF("");
            tag.write(output);
        }
    }

    /** @throws IOException when the file cannot be read, is not gzip, or its root is not a compound */
    public static CompoundTag readCompressed(Path path, NbtAccounter accounter) throws IOException {
        try (DataInputStream input = new DataInputStream(new BufferedInputStream(
                new GZIPInputStream(Files.newInputStream(path))))) {
            byte type = input.readByte();
            if (type != Tag.TAG_COMPOUND) {
                throw new IOException("Root tag must be a named compound tag");
            }
            input.readUTF();
            return (CompoundTag) readPayload(type, input, accounter);
        }
    }

    /** Writes the type id and, unless it is an end tag, the payload: no name. */
    public static void writeAnyTag(Tag tag, DataOutput output) throws IOException {
        output.writeByte(tag.getId());
        if (tag.getId() != Tag.TAG_END) {
            tag.write(output);
        }
    }

    /** Reads what {@link #writeAnyTag} writes; a lone type id 0 reads as {@link EndTag#INSTANCE}. */
    public static Tag readAnyTag(DataInput input, NbtAccounter accounter) throws IOException {
        return readPayload(input.readByte(), input, accounter);
    }

    private static Tag readPayload(byte type, DataInput input, NbtAccounter accounter) throws IOException {
        return switch (type) {
            case Tag.TAG_END -> EndTag.INSTANCE;
            case Tag.TAG_BYTE -> {
                accounter.accountBytes(1);
                yield ByteTag.valueOf(input.readByte());
            }
            case Tag.TAG_SHORT -> {
                accounter.accountBytes(2);
                yield ShortTag.valueOf(input.readShort());
            }
            case Tag.TAG_INT -> {
                accounter.accountBytes(4);
                yield IntTag.valueOf(input.readInt());
            }
            case Tag.TAG_LONG -> {
                accounter.accountBytes(8);
                yield LongTag.valueOf(input.readLong());
            }
            case Tag.TAG_FLOAT -> {
                accounter.accountBytes(4);
                yield FloatTag.valueOf(input.readFloat());
            }
            case Tag.TAG_DOUBLE -> {
                accounter.accountBytes(8);
                yield DoubleTag.valueOf(input.readDouble());
            }
            case Tag.TAG_STRING -> StringTag.valueOf(readString(input, accounter));
            case Tag.TAG_INT_ARRAY -> readIntArray(input, accounter);
            case Tag.TAG_LIST -> readList(input, accounter);
            case Tag.TAG_COMPOUND -> readCompound(input, accounter);
            default -> throw new IOException("Unsupported NBT tag type: " + type);
        };
    }

    private static IntArrayTag readIntArray(DataInput input, NbtAccounter accounter) throws IOException {
        int[] data = new int[readLength(input, accounter, 4)];
        for (int i = 0; i < data.length; i++) {
            data[i] = input.readInt();
        }
        return new IntArrayTag(data);
    }

    private static ListTag readList(DataInput input, NbtAccounter accounter) throws IOException {
        accounter.pushDepth();
        accounter.accountBytes(1);
        byte elementType = input.readByte();
        int length = readLength(input, accounter, 0);
        if (elementType == Tag.TAG_END && length > 0) {
            throw new IOException("Missing type on ListTag");
        }
        ListTag list = new ListTag();
        for (int i = 0; i < length; i++) {
            list.add(readPayload(elementType, input, accounter));
        }
        accounter.popDepth();
        return list;
    }

    private static CompoundTag readCompound(DataInput input, NbtAccounter accounter) throws IOException {
        accounter.pushDepth();
        CompoundTag compound = new CompoundTag();
        while (true) {
            accounter.accountBytes(1);
            byte type = input.readByte();
            if (type == Tag.TAG_END) {
                break;
            }
            String key = readString(input, accounter);
            compound.put(key, readPayload(type, input, accounter));
        }
        accounter.popDepth();
        return compound;
    }

    private static String readString(DataInput input, NbtAccounter accounter) throws IOException {
        String text = input.readUTF();
        accounter.accountBytes(2L + text.length());
        return text;
    }

    private static int readLength(DataInput input, NbtAccounter accounter, int bytesPerElement) throws IOException {
        accounter.accountBytes(4);
        int length = input.readInt();
        if (length < 0) {
            throw new IOException("Negative length: " + length);
        }
        accounter.accountBytes((long) length * bytesPerElement);
        return length;
    }
}
