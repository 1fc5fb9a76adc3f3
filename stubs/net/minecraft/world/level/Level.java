// Stand-in of Minecraft 1.21.1 (stubs/): a dimension's blocks, block entities and entities, with the game's
// rules for setting and breaking blocks, shape and neighbour updates and block entity ticking. The world is empty
// (air) until blocks are set. Not the game.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.capabilities.BlockCapability;

public abstract class Level implements LevelAccessor, AutoCloseable {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));
    public static final ResourceKey<Level> END = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_end"));

    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final Map<ChunkPos, LevelChunk> chunks = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final DamageSources damageSources = new DamageSources();
    private final List<String> gameEvents = new ArrayList<>();
    private long gameTime;

    protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    @Override
    public boolean isClientSide() {
        return isClientSide;
    }

    @Override
    public long getGameTime() {
        return gameTime;
    }

    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }

    public long getDayTime() {
        // Day time is the game time here; the game keeps a separate day time that the daylight
        // cycle and commands change.
        return gameTime;
    }

    public abstract MinecraftServer getServer();

    public RegistryAccess registryAccess() {
        return RegistryAccess.BUILT_IN;
    }

    public DamageSources damageSources() {
        return damageSources;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        // Every unset position is air at any height; the game returns void air outside the build
        // height.
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    @Override
    public LevelChunk getChunk(BlockPos pos) {
        return getChunk(pos.getX() >> 4, pos.getZ() >> 4);
    }

    public LevelChunk getChunk(int chunkX, int chunkZ) {
        return chunks.computeIfAbsent(new ChunkPos(chunkX, chunkZ), p -> new LevelChunk(this, p));
    }

    public LevelChunk getChunkAt(BlockPos pos) {
        return getChunk(pos);
    }

    public boolean isLoaded(BlockPos pos) {
        // Every position counts as loaded here; the game checks the position's bounds and whether
        // its chunk is loaded.
        return true;
    }

    /**
     * Sets a block as the game does: the old block's onRemove and the new one's onPlace (server only), the block
     * entity made or kept, then (flag 1) neighbour updates, (flag 2) the change sent to clients and (unless flag
     * 16) shape updates of the neighbours, which may break them.
     */
    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (old == state) {
            return false;
        }
        if (state.isAir()) {
            blocks.remove(pos);
        } else {
            blocks.put(pos, state);
        }
        boolean moved = (flags & Block.UPDATE_MOVE_BY_PISTON) != 0;
        if (!isClientSide) {
            old.onRemove(this, pos, state, moved);
        } else if (!old.is(state.getBlock()) && old.hasBlockEntity()) {
            removeBlockEntity(pos);
        }
        if (getBlockState(pos) != state) {
            return false;
        }
        if (!isClientSide) {
            state.onPlace(this, pos, old, moved);
        }
        if (state.hasBlockEntity()) {
            BlockEntity be = blockEntities.get(pos);
            if (be != null && be.getType().isValid(state)) {
                be.setBlockState(state);
            } else {
                be = ((EntityBlock) state.getBlock()).newBlockEntity(pos, state);
                if (be != null) {
                    setBlockEntity(be);
                }
            }
        }
        blockChanged(pos, old, state, flags);
        if ((flags & Block.UPDATE_NEIGHBORS) != 0) {
            // Comparators beside a new block with an analog output get no extra update here,
            // unlike the game.
            updateNeighborsAt(pos, old.getBlock());
        }
        // Only the new block's direct neighbour shapes are updated; the game also runs the
        // indirect shape updates of the old and new states, which redstone wire uses.
        if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0 && recursionLeft > 0) {
            int shapeFlags = flags & ~(Block.UPDATE_NEIGHBORS | Block.UPDATE_SUPPRESS_DROPS);
            state.updateNeighbourShapes(this, pos, shapeFlags, recursionLeft - 1);
        }
        return true;
    }

    /** Called after a block changed; the server sends it to the players (flag 2). */
    protected void blockChanged(BlockPos pos, BlockState old, BlockState state, int flags) {
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL | (isMoving ? Block.UPDATE_MOVE_BY_PISTON : 0));
    }

    public boolean destroyBlock(BlockPos pos, boolean dropBlock, Entity entity) {
        return destroyBlock(pos, dropBlock, entity, 512);
    }

    @Override
    public boolean destroyBlock(BlockPos pos, boolean dropBlock, Entity entity, int recursionLeft) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) {
            return false;
        }
        if (dropBlock) {
            Block.dropResources(state, this, pos, getBlockEntity(pos), entity, net.minecraft.world.item.ItemStack.EMPTY);
        }
        // No break particles or sound are sent, and air is always left; the game sends a level
        // event for those and leaves the block's fluid.
        boolean removed = setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL, recursionLeft);
        if (removed) {
            gameEvent(entity, GameEvent.BLOCK_DESTROY, pos);
        }
        return removed;
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.get(pos);
        return be == null || be.isRemoved() ? null : be;
    }

    public void setBlockEntity(BlockEntity be) {
        BlockPos pos = be.getBlockPos();
        if (!getBlockState(pos).hasBlockEntity()) {
            return;
        }
        be.setLevel(this);
        be.clearRemoved();
        BlockEntity old = blockEntities.put(pos, be);
        if (old != null && old != be) {
            old.setRemoved();
        }
        be.onLoad();
        blockEntityAdded(be);
    }

    /** Called when a block entity joins this level. */
    protected void blockEntityAdded(BlockEntity be) {
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        if (be != null) {
            be.setRemoved();
        }
    }

    /** Every position that holds a block other than air. */
    public List<BlockPos> allBlockPositions() {
        return List.copyOf(blocks.keySet());
    }

    public List<BlockEntity> blockEntities() {
        return List.copyOf(blockEntities.values());
    }

    public void blockEntityChanged(BlockPos pos) {
    }

    /** Sends the block and its block entity's update packet to the clients (server side). */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    public void updateNeighborsAt(BlockPos pos, Block block) {
        for (Direction direction : new Direction[] {Direction.WEST, Direction.EAST, Direction.DOWN, Direction.UP, Direction.NORTH, Direction.SOUTH}) {
            neighborChanged(pos.relative(direction), block, pos);
        }
    }

    public void neighborChanged(BlockPos pos, Block neighborBlock, BlockPos neighborPos) {
        if (!isClientSide) {
            // The neighbour reacts at once, nested inside the caller; the game's server queues
            // neighbour updates and runs them in turn.
            getBlockState(pos).handleNeighborChanged(this, pos, neighborBlock, neighborPos, false);
        }
    }

    /** The strongest signal that the block beside pos in the given direction sends into pos. */
    public int getSignal(BlockPos pos, Direction direction) {
        BlockState state = getBlockState(pos);
        // Only the neighbour's own signal counts here; the game also takes the strong power a
        // conducting block receives from its other sides.
        return state.getSignal(this, pos, direction);
    }

    public boolean hasNeighborSignal(BlockPos pos) {
        for (Direction direction : Direction.values()) {
            if (getSignal(pos.relative(direction), direction) > 0) {
                return true;
            }
        }
        return false;
    }

    public int getBestNeighborSignal(BlockPos pos) {
        int best = 0;
        for (Direction direction : Direction.values()) {
            best = Math.max(best, getSignal(pos.relative(direction), direction));
        }
        return best;
    }

    public boolean addFreshEntity(Entity entity) {
        // Any entity is added, even a removed one or one already listed, and the result is always
        // true; the game's server level refuses such entities.
        entities.add(entity);
        return true;
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    public List<Entity> getEntities(Entity except, AABB area) {
        return getEntities(except, area, e -> true);
    }

    public List<Entity> getEntities(Entity except, AABB area, Predicate<? super Entity> predicate) {
        List<Entity> found = new ArrayList<>();
        for (Entity e : List.copyOf(entities)) {
            if (e != except && !e.isRemoved() && e.getBoundingBox().intersects(area) && predicate.test(e)) {
                found.add(e);
            }
        }
        return found;
    }

    public List<Entity> getAllEntities() {
        return List.copyOf(entities);
    }

    public abstract List<? extends Player> players();

    public abstract void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch);

    public void playSound(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(player, BlockPos.containing(x, y, z), sound, source, volume, pitch);
    }

    /** Plays a sound on this client only; the server plays nothing locally. */
    public void playLocalSound(BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        playLocalSound(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch, distanceDelay);
    }

    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
    }

    /** Adds a particle on this client; the server shows none. */
    public void addParticle(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
    }

    public void gameEvent(Entity entity, Holder<GameEvent> event, BlockPos pos) {
        // Only records the event; no listener such as a sculk sensor hears it, unlike the game.
        gameEvents.add(event.value().name() + "@" + pos.toShortString());
    }

    /** The game events this level received, oldest first, as "name@x, y, z". */
    public List<String> getGameEvents() {
        return gameEvents;
    }

    /** NeoForge: drops the capability caches at a position. */
    public void invalidateCapabilities(BlockPos pos) {
    }

    /** NeoForge: the block capability at a position, for the context (for sided ones, the face asked through). */
    public <T, C> T getCapability(BlockCapability<T, C> capability, BlockPos pos, C context) {
        return capability.getCapability(this, pos, getBlockState(pos), getBlockEntity(pos), context);
    }

    /** Advances the game time and runs every block entity's ticker, as a level tick does. */
    public void tickTime() {
        gameTime++;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tickBlockEntities() {
        for (BlockEntity be : List.copyOf(blockEntities.values())) {
            if (be.isRemoved() || blockEntities.get(be.getBlockPos()) != be) {
                continue;
            }
            BlockState state = getBlockState(be.getBlockPos());
            if (!be.getType().isValid(state)) {
                continue;
            }
            BlockEntityTicker ticker = state.getTicker(this, be.getType());
            if (ticker != null) {
                ticker.tick(this, be.getBlockPos(), state, be);
            }
        }
    }

    public void tickEntities() {
        for (Entity e : List.copyOf(entities)) {
            if (e.isRemoved()) {
                entities.remove(e);
            } else if (!(e instanceof Player)) {
                e.tick();
            }
        }
    }

    @Override
    public void close() {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + dimension.location() + "]";
    }
}
