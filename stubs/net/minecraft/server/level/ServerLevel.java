// Stand-in of Minecraft 1.21.1 (stubs/): a dimension on the server. Changed blocks go to the players in it at
// the end of each tick: the block, with the update tag of a block entity just placed, or the update packet of a
// block entity already there. Not the game.
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    private final Set<ChunkPos> forcedChunks = new LinkedHashSet<>();
    private final Set<BlockPos> changedBlocks = new LinkedHashSet<>();
    private final Set<BlockPos> placedBlockEntities = new LinkedHashSet<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Path dataFolder) {
        super(dimension, false);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(dataFolder, registryAccess());
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public ServerLevel getLevel() {
        return this;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    /** Keeps a chunk loaded whatever the players do; true when the forced state changed. */
    public boolean setChunkForced(int chunkX, int chunkZ, boolean forced) {
        ChunkPos pos = new ChunkPos(chunkX, chunkZ);
        return forced ? forcedChunks.add(pos) : forcedChunks.remove(pos);
    }

    public Set<ChunkPos> getForcedChunks() {
        return Collections.unmodifiableSet(forcedChunks);
    }

    @Override
    public List<ServerPlayer> players() {
        List<ServerPlayer> players = new ArrayList<>();
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            if (player.level() == this) {
                players.add(player);
            }
        }
        return players;
    }

    /**
     * Reaches every player in this level but the excepted one, however far away; the game limits a
     * sound to players within its range.
     */
    @Override
    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        for (ServerPlayer player : players()) {
            if (player != except) {
                player.connection.sendSound(sound, source, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, volume, pitch);
            }
        }
    }

    /**
     * Sends only the position and count and returns the level's player count; the game also sends
     * the spread and speed, only to nearby players, and returns how many it reached.
     */
    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count, double xDist, double yDist, double zDist, double speed) {
        for (ServerPlayer player : players()) {
            player.connection.sendParticles(particle, x, y, z, count);
        }
        return players().size();
    }

    @Override
    public boolean addFreshEntity(Entity entity) {
        entity.setLevel(this);
        return super.addFreshEntity(entity);
    }

    @Override
    protected void blockChanged(BlockPos pos, BlockState old, BlockState state, int flags) {
        if ((flags & 2) != 0) {
            changedBlocks.add(pos);
        }
    }

    @Override
    protected void blockEntityAdded(BlockEntity be) {
        placedBlockEntities.add(be.getBlockPos());
        changedBlocks.add(be.getBlockPos());
    }

    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        changedBlocks.add(pos);
    }

    public void tick() {
        tickTime();
        tickBlockEntities();
        tickEntities();
    }

    /** Sends this tick's block changes to the players in this level. */
    public void broadcastChanges() {
        for (BlockPos pos : List.copyOf(changedBlocks)) {
            BlockState state = getBlockState(pos);
            BlockEntity be = getBlockEntity(pos);
            CompoundTag placedTag = be != null && placedBlockEntities.contains(pos) ? be.getUpdateTag(registryAccess()) : null;
            Packet<?> update = be != null && placedTag == null ? be.getUpdatePacket() : null;
            // The game sends a change only to the players whose client tracks the chunk, not to
            // every player in the level.
            for (ServerPlayer player : players()) {
                player.connection.sendBlockUpdate(pos, state, placedTag);
                if (update != null) {
                    player.connection.send(update);
                }
            }
        }
        changedBlocks.clear();
        placedBlockEntities.clear();
    }

    /** Everything a joining player's client receives of this level: every block, with its block entity's update tag. */
    public void sendLevelTo(ServerPlayer player) {
        // The game sends instead the chunks within view distance, whose packets carry each block
        // entity's update tag.
        for (BlockPos pos : allBlockPositions()) {
            BlockEntity be = getBlockEntity(pos);
            player.connection.sendBlockUpdate(pos, getBlockState(pos), be == null ? null : be.getUpdateTag(registryAccess()));
        }
    }
}
