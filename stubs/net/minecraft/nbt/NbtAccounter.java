// Stand-in of Minecraft 1.21.1 (stubs/): the limit on how much and how deep NBT may be read. Not the game.
package net.minecraft.nbt;

/** Counts about the bytes of payload read (see {@link NbtIo}) and the nesting of lists and compounds. */
public class NbtAccounter {
    private final long quota;
    private final int maxDepth;
    private long usage;
    private int depth;

    public NbtAccounter(long quota, int maxDepth) {
        this.quota = quota;
        this.maxDepth = maxDepth;
    }

    public static NbtAccounter create(long quota) {
        return new NbtAccounter(quota, Tag.MAX_DEPTH);
    }

    public static NbtAccounter unlimitedHeap() {
        return new NbtAccounter(Long.MAX_VALUE, Tag.MAX_DEPTH);
    }

    /** @throws NbtAccounterException when the bytes would go past the quota */
    public void accountBytes(long bytes) {
        if (bytes > this.quota - this.usage) {
            throw new NbtAccounterException("Tried to read NBT tag that was too big; tried to allocate: "
                    + this.usage + " + " + bytes + " bytes where max allowed: " + this.quota);
        }
        this.usage += bytes;
    }

    /** @throws NbtAccounterException when the nesting would go past the maximum depth */
    public void pushDepth() {
        if (this.depth >= this.maxDepth) {
            throw new NbtAccounterException("Tried to read NBT tag with too high complexity, depth > " + this.maxDepth);
        }
        this.depth++;
    }

    public void popDepth() {
        this.depth--;
    }

    public long getUsage() {
        return this.usage;
    }
}
