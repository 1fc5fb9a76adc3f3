// Stand-in of Minecraft 1.21.1 (stubs/): a tag holding a list of tags, all of one type. Not the game.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.StringJoiner;

/**
 * Its element type is set by the first tag added and cleared when it becomes empty; a tag of another type is
 * refused.
 */
public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type = TAG_END;

    public ListTag() {
    }

    public byte getElementType() {
        return this.type;
    }

    @Override
    public Tag get(int index) {
        return this.list.get(index);
    }

    @Override
    public int size() {
        return this.list.size();
    }

    /** @throws UnsupportedOperationException when the tag's type is not the list's */
    @Override
    public void add(int index, Tag tag) {
        if (tag.getId() == TAG_END || this.type != TAG_END && this.type != tag.getId()) {
            throw new UnsupportedOperationException(String.format(Locale.ROOT,
                    "Trying to add tag of type %d to list of %d", tag.getId(), this.type));
        }
        this.list.add(index, tag);
        this.type = tag.getId();
    }

    /** @throws UnsupportedOperationException when the tag's type is not the list's (unless it is the only element) */
    @Override
    public Tag set(int index, Tag tag) {
        Objects.checkIndex(index, this.list.size());
        if (tag.getId() == TAG_END || tag.getId() != this.type && this.list.size() > 1) {
            throw new UnsupportedOperationException(String.format(Locale.ROOT,
                    "Trying to set tag of type %d in list of %d", tag.getId(), this.type));
        }
        this.type = tag.getId();
        return this.list.set(index, tag);
    }

    @Override
    public Tag remove(int index) {
        Tag removed = this.list.remove(index);
        if (this.list.isEmpty()) {
            this.type = TAG_END;
        }
        return removed;
    }

    @Override
    public void write(DataOutput output) throws IOException {
        output.writeByte(this.list.isEmpty() ? TAG_END : this.type);
        output.writeInt(this.list.size());
        for (Tag tag : this.list) {
            tag.write(output);
        }
    }

    @Override
    public byte getId() {
        return TAG_LIST;
    }

    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        for (Tag tag : this.list) {
            copy.add(tag.copy());
        }
        return copy;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof ListTag tag && this.list.equals(tag.list);
    }

    @Override
    public int hashCode() {
        return this.list.hashCode();
    }

    @Override
    public String toString() {
        StringJoiner joiner = new StringJoiner(",", "[", "]");
        for (Tag tag : this.list) {
            joiner.add(tag.toString());
        }
        return joiner.toString();
    }
}
