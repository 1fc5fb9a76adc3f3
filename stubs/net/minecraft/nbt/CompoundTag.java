// Stand-in of Minecraft 1.21.1 (stubs/): a tag mapping names to tags. Not the game.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.StringJoiner;
import java.util.regex.Pattern;

import org.jetbrains.annotations.Nullable;

/**
 * As in the game, a getter returns 0, false, "", an empty array or a new empty tag when the key is missing or
 * holds another type; numeric getters read any numeric tag, converted. Entries are kept in a hash map, so their
 * order is the game's, not the order they were put in.
 */
public class CompoundTag implements Tag {
    private static final Pattern SIMPLE_KEY = Pattern.compile("[A-Za-z0-9._+-]+");
    private final Map<String, Tag> tags;

    public CompoundTag() {
        this(new HashMap<>());
    }

    private CompoundTag(Map<String, Tag> tags) {
        this.tags = tags;
    }

    /** Keeps the tag itself, not a copy. Returns the tag it replaced, or null. */
    @Nullable
    public Tag put(String key, Tag value) {
        Objects.requireNonNull(value, () -> "Invalid null NBT value with key " + key);
        return this.tags.put(key, value);
    }

    public void putByte(String key, byte value) {
        this.tags.put(key, ByteTag.valueOf(value));
    }

    public void putShort(String key, short value) {
        this.tags.put(key, ShortTag.valueOf(value));
    }

    public void putInt(String key, int value) {
        this.tags.put(key, IntTag.valueOf(value));
    }

    public void putLong(String key, long value) {
        this.tags.put(key, LongTag.valueOf(value));
    }

    public void putFloat(String key, float value) {
        this.tags.put(key, FloatTag.valueOf(value));
    }

    public void putDouble(String key, double value) {
        this.tags.put(key, DoubleTag.valueOf(value));
    }

    public void putString(String key, String value) {
        this.tags.put(key, StringTag.valueOf(value));
    }

    /** Stored as a byte tag, 1 or 0. */
    public void putBoolean(String key, boolean value) {
        this.tags.put(key, ByteTag.valueOf(value));
    }

    /** Keeps the array itself, as the game does. */
    public void putIntArray(String key, int[] value) {
        this.tags.put(key, new IntArrayTag(value));
    }

    public void putIntArray(String key, List<Integer> value) {
        this.tags.put(key, new IntArrayTag(value));
    }

    @Nullable
    public Tag get(String key) {
        return this.tags.get(key);
    }

    /** The type id of the tag under the key, or {@link Tag#TAG_END} (0) when there is none. */
    public byte getTagType(String key) {
        Tag tag = this.tags.get(key);
        return tag == null ? TAG_END : tag.getId();
    }

    public boolean contains(String key) {
        return this.tags.containsKey(key);
    }

    /** Whether the key holds a tag of the type; {@link Tag#TAG_ANY_NUMERIC} (99) matches any numeric type. */
    public boolean contains(String key, int type) {
        int actual = getTagType(key);
        if (actual == type) {
            return true;
        }
        return type == TAG_ANY_NUMERIC && actual >= TAG_BYTE && actual <= TAG_DOUBLE;
    }

    public byte getByte(String key) {
        return this.tags.get(key) instanceof NumericTag tag ? tag.getAsByte() : 0;
    }

    public short getShort(String key) {
        return this.tags.get(key) instanceof NumericTag tag ? tag.getAsShort() : 0;
    }

    public int getInt(String key) {
        return this.tags.get(key) instanceof NumericTag tag ? tag.getAsInt() : 0;
    }

    public long getLong(String key) {
        return this.tags.get(key) instanceof NumericTag tag ? tag.getAsLong() : 0L;
    }

    public float getFloat(String key) {
        return this.tags.get(key) instanceof NumericTag tag ? tag.getAsFloat() : 0.0F;
    }

    public double getDouble(String key) {
        return this.tags.get(key) instanceof NumericTag tag ? tag.getAsDouble() : 0.0;
    }

    /** True when the key holds a numeric tag whose byte value is not 0. */
    public boolean getBoolean(String key) {
        return getByte(key) != 0;
    }

    public String getString(String key) {
        return contains(key, TAG_STRING) ? this.tags.get(key).getAsString() : "";
    }

    /** The tag's own array, or a new empty array. */
    public int[] getIntArray(String key) {
        return contains(key, TAG_INT_ARRAY) ? ((IntArrayTag) this.tags.get(key)).getAsIntArray() : new int[0];
    }

    /** The compound held under the key, or a new empty one that is not added to this tag. */
    public CompoundTag getCompound(String key) {
        return contains(key, TAG_COMPOUND) ? (CompoundTag) this.tags.get(key) : new CompoundTag();
    }

    /**
     * The list held under the key, or a new empty one that is not added to this tag; also a new empty one when
     * the list held is not empty and its elements are not of the given type.
     */
    public ListTag getList(String key, int type) {
        if (contains(key, TAG_LIST)) {
            ListTag list = (ListTag) this.tags.get(key);
            if (list.isEmpty() || list.getElementType() == type) {
                return list;
            }
        }
        return new ListTag();
    }

    /** A live view of the keys, as the game gives. */
    public Set<String> getAllKeys() {
        return this.tags.keySet();
    }

    public void remove(String key) {
        this.tags.remove(key);
    }

    public boolean isEmpty() {
        return this.tags.isEmpty();
    }

    public int size() {
        return this.tags.size();
    }

    /**
     * Copies every entry of the other tag into this one; where both hold a compound under the same key the two
     * are merged in turn. Returns this tag.
     */
    public CompoundTag merge(CompoundTag other) {
        for (Map.Entry<String, Tag> entry : other.tags.entrySet()) {
            Tag value = entry.getValue();
            if (value instanceof CompoundTag compound && this.tags.get(entry.getKey()) instanceof CompoundTag own) {
                own.merge(compound);
            } else {
                this.tags.put(entry.getKey(), value.copy());
            }
        }
        return this;
    }

    @Override
    public void write(DataOutput output) throws IOException {
        for (Map.Entry<String, Tag> entry : this.tags.entrySet()) {
            Tag tag = entry.getValue();
            output.writeByte(tag.getId());
            output.writeUTF(entry.getKey());
            tag.write(output);
        }
        output.writeByte(TAG_END);
    }

    @Override
    public byte getId() {
        return TAG_COMPOUND;
    }

    @Override
    public CompoundTag copy() {
        Map<String, Tag> copy = new HashMap<>();
        this.tags.forEach((key, tag) -> copy.put(key, tag.copy()));
        return new CompoundTag(copy);
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof CompoundTag tag && this.tags.equals(tag.tags);
    }

    @Override
    public int hashCode() {
        return this.tags.hashCode();
    }

    /** The SNBT form, e.g. {@code {count:3,name:"a b","my key":[I;1,2]}}. */
    @Override
    public String toString() {
        StringJoiner joiner = new StringJoiner(",", "{", "}");
        this.tags.forEach((key, tag) -> joiner.add(
                (SIMPLE_KEY.matcher(key).matches() ? key : StringTag.quoteAndEscape(key)) + ":" + tag));
        return joiner.toString();
    }
}
