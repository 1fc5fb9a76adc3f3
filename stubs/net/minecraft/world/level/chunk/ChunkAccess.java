// Stand-in of Minecraft 1.21.1 (stubs/): a chunk, holding its data attachments. Not the game.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;
import net.neoforged.neoforge.attachment.AttachmentHolder;

public abstract class ChunkAccess extends AttachmentHolder {
    protected final ChunkPos chunkPos;

    protected ChunkAccess(ChunkPos chunkPos) {
        this.chunkPos = chunkPos;
    }

    public ChunkPos getPos() {
        return chunkPos;
    }
}
