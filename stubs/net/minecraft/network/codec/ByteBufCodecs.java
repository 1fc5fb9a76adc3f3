// Stand-in of Minecraft 1.21.1 (stubs/): the stream codecs of primitives, strings, tags and lists. Not the game.
package net.minecraft.network.codec;

import java.util.ArrayList;
import java.util.List;

import io.netty.buffer.ByteBuf;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.Tag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.Utf8String;
import net.minecraft.network.VarInt;
import net.minecraft.network.VarLong;

/** An interface, as in the game, so that a class may implement it to use its members unqualified. */
public interface ByteBufCodecs {
    StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
    StreamCodec<ByteBuf, Byte> BYTE = StreamCodec.of((buffer, value) -> buffer.writeByte(value), ByteBuf::readByte);
    StreamCodec<ByteBuf, Short> SHORT = StreamCodec.of((buffer, value) -> buffer.writeShort(value), ByteBuf::readShort);
    StreamCodec<ByteBuf, Integer> INT = StreamCodec.of(ByteBuf::writeInt, ByteBuf::readInt);
    StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of(VarInt::write, VarInt::read);
    StreamCodec<ByteBuf, Long> VAR_LONG = StreamCodec.of(VarLong::write, VarLong::read);
    StreamCodec<ByteBuf, Float> FLOAT = StreamCodec.of(ByteBuf::writeFloat, ByteBuf::readFloat);
    StreamCodec<ByteBuf, Double> DOUBLE = StreamCodec.of(ByteBuf::writeDouble, ByteBuf::readDouble);
    /** At most 32767 chars. */
    StreamCodec<ByteBuf, String> STRING_UTF8 = StreamCodec.of(
            (buffer, value) -> Utf8String.write(buffer, value, 32767), buffer -> Utf8String.read(buffer, 32767));
    /** Any tag but an end tag, unnamed, as {@link FriendlyByteBuf#writeNbt(ByteBuf, Tag)}; at most 2 MiB. */
    StreamCodec<ByteBuf, Tag> TAG = StreamCodec.of(FriendlyByteBuf::writeNbt, buffer -> {
        Tag tag = FriendlyByteBuf.readNbt(buffer, NbtAccounter.create(2097152L));
        if (tag == null) {
            throw new IllegalStateException("Expected non-null tag");
        }
        return tag;
    });
    StreamCodec<ByteBuf, CompoundTag> COMPOUND_TAG = TAG.map(tag -> {
        if (tag instanceof CompoundTag compound) {
            return compound;
        }
        throw new IllegalStateException("Not a compound tag: " + tag);
    }, compound -> compound);

    /** A list of any length, as {@link #list(int)}. */
    static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() {
        return list(Integer.MAX_VALUE);
    }

    /**
     * A list: its size as a VarInt, then each element with the element codec.
     *
     * @throws IllegalArgumentException on encoding a list longer than maxSize
     * @throws IllegalStateException on decoding a size over maxSize
     */
    static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list(int maxSize) {
        return codec -> StreamCodec.of((buffer, list) -> {
            if (list.size() > maxSize) {
                throw new IllegalArgumentException(list.size() + " elements exceeding limit of " + maxSize);
            }
            VarInt.write(buffer, list.size());
            for (V element : list) {
                codec.encode(buffer, element);
            }
        }, buffer -> {
            int size = VarInt.read(buffer);
            if (size > maxSize) {
                throw new IllegalStateException(size + " elements exceeding limit of " + maxSize);
            }
            List<V> list = new ArrayList<>(Math.min(size, 65536));
            for (int i = 0; i < size; i++) {
                list.add(codec.decode(buffer));
            }
            return list;
        });
    }
}
