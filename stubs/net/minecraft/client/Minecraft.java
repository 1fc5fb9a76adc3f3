// Stand-in of Minecraft 1.21.1 with NeoForge 21.1's client events (stubs/): the client: its player, its copy of
// the level, its screen, chat and action bar, sounds and particles, all recorded as text. It draws nothing. Not the game.
package net.minecraft.client;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.BlockPos;
import net.minecraft.network.Connection;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class Minecraft {
    private static Minecraft instance;

    public final Gui gui = new Gui();
    public final ParticleEngine particleEngine = new ParticleEngine();
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    private final SoundManager soundManager = new SoundManager();
    private final User user;
    public LocalPlayer player;
    public ClientLevel level;
    public MultiPlayerGameMode gameMode;
    public Screen screen;
    private ClientPacketListener connection;
    private MinecraftServer singleplayerServer;

    public Minecraft(User user) {
        this.user = user;
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public User getUser() {
        return user;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    public MinecraftServer getSingleplayerServer() {
        return singleplayerServer;
    }

    public boolean hasSingleplayerServer() {
        return singleplayerServer != null;
    }

    /** Whether this client plays on its own integrated server. */
    public boolean isSingleplayer() {
        return singleplayerServer != null;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    /**
     * Joins the given server through the connection: the client level of the player's dimension and the local
     * player. Only a server of this client's own (single player) is its singleplayer server.
     */
    public void join(MinecraftServer server, boolean singleplayer, Connection link, ResourceKey<Level> dimension) {
        this.singleplayerServer = singleplayer ? server : null;
        this.connection = new ClientPacketListener(this, link);
        this.level = new ClientLevel(this, dimension);
        this.level.setGameTime(server.getLevel(dimension).getGameTime());
        this.player = new LocalPlayer(this, level, connection, new GameProfile(user.getProfileId(), user.getName()));
        this.gameMode = new MultiPlayerGameMode(this, connection);
        NeoForge.EVENT_BUS.post(new LevelEvent.Load(level));
    }

    /** Leaves the world: the client level unloads. */
    public void disconnect() {
        setScreen(null);
        if (level != null) {
            NeoForge.EVENT_BUS.post(new LevelEvent.Unload(level));
        }
        level = null;
        player = null;
        connection = null;
        gameMode = null;
        singleplayerServer = null;
    }

    public void setScreen(Screen newScreen) {
        if (screen != null) {
            screen.removed();
        }
        screen = newScreen;
        if (newScreen != null) {
            newScreen.init(this, 427, 240);
        }
    }

    /** One client tick: the server's packets, then ClientTickEvent.Pre, the level, the player, ClientTickEvent.Post. */
    public void tick() {
        if (connection != null) {
            connection.getConnection().handleClientbound();
        }
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        if (level != null) {
            level.tick();
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(player));
            player.tick();
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
        }
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /** A right click, as the game handles it: each hand in turn uses the item on the block, then the item alone. */
    public void startUseItem(BlockHitResult hitResult) {
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = player.getItemInHand(hand);
            if (hitResult != null) {
                InteractionResult result = gameMode.useItemOn(player, hand, hitResult);
                if (result.consumesAction() || result == InteractionResult.FAIL) {
                    return;
                }
            }
            if (!stack.isEmpty() && gameMode.useItem(player, hand).consumesAction()) {
                return;
            }
        }
    }

    /** The eye height of a standing player: the camera's height above the player's feet. */
    private static final double EYE_HEIGHT = 1.62;

    public final Options options = new Options();
    public final Font font = new Font();
    private final Window window = new Window(854, 480, 2);
    private final DeltaTracker.Timer timer = new DeltaTracker.Timer();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final EntityModelSet entityModels = new EntityModelSet();
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher(font, entityModels, this::getItemRenderer);
    private final ItemRenderer itemRenderer = new ItemRenderer(new BlockEntityWithoutLevelRenderer(blockEntityRenderDispatcher, entityModels));
    private boolean renderResourcesLoaded;

    public Window getWindow() {
        return window;
    }

    public DeltaTracker.Timer getTimer() {
        return timer;
    }

    public RenderBuffers renderBuffers() {
        return renderBuffers;
    }

    /** The model layers. On first use the client loads them and builds the block entity renderers, as its resource load does. */
    public EntityModelSet getEntityModels() {
        loadRenderResources();
        return entityModels;
    }

    public BlockEntityRenderDispatcher getBlockEntityRenderDispatcher() {
        loadRenderResources();
        return blockEntityRenderDispatcher;
    }

    public ItemRenderer getItemRenderer() {
        return itemRenderer;
    }

    private void loadRenderResources() {
        if (!renderResourcesLoaded) {
            renderResourcesLoaded = true;
            entityModels.reload();
            blockEntityRenderDispatcher.reload();
        }
    }

    /** A frame with the mouse outside the window. */
    public void renderFrame(float partialTick) {
        renderFrame(-1, -1, partialTick);
    }

    /**
     * Draws one frame as the game does, with the mouse at the given GUI coordinates: the client level's block entities
     * through their renderers (camera at the player's eyes, poses relative to it), the items in the player's hands
     * (right-handed, first person), the HUD (RenderGuiEvent.Pre, then Post) and the open screen with its tooltip.
     * What is drawn is recorded in renderBuffers().bufferSource(), cleared first, each record owned by the BlockEntity,
     * the InteractionHand, this.gui (the HUD) or the Screen; meshes drawn at once go to BufferUploader.drawn().
     */
    public void renderFrame(int mouseX, int mouseY, float partialTick) {
        loadRenderResources();
        timer.setPartialTick(partialTick);
        MultiBufferSource.BufferSource buffers = renderBuffers.bufferSource();
        buffers.clear();
        BufferUploader.clearDrawn();
        if (level != null && player != null) {
            Vec3 camera = player.position().add(0.0, EYE_HEIGHT, 0.0);
            blockEntityRenderDispatcher.prepare(level, camera);
            PoseStack poseStack = new PoseStack();
            for (BlockEntity blockEntity : level.blockEntities()) {
                BlockPos pos = blockEntity.getBlockPos();
                buffers.setOwner(blockEntity);
                poseStack.pushPose();
                poseStack.translate(pos.getX() - camera.x, pos.getY() - camera.y, pos.getZ() - camera.z);
                blockEntityRenderDispatcher.render(blockEntity, partialTick, poseStack, buffers);
                poseStack.popPose();
            }
            for (InteractionHand hand : InteractionHand.values()) {
                boolean leftHand = hand == InteractionHand.OFF_HAND;
                buffers.setOwner(hand);
                itemRenderer.renderStatic(player, player.getItemInHand(hand),
                        leftHand ? ItemDisplayContext.FIRST_PERSON_LEFT_HAND : ItemDisplayContext.FIRST_PERSON_RIGHT_HAND, leftHand,
                        new PoseStack(), buffers, level, LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY, 0);
            }
            buffers.endBatch();
        }
        GuiGraphics guiGraphics = new GuiGraphics(this, buffers);
        if (level != null) {
            buffers.setOwner(gui);
            if (!NeoForge.EVENT_BUS.post(new RenderGuiEvent.Pre(guiGraphics, timer)).isCanceled()) {
                NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(guiGraphics, timer));
            }
        }
        if (screen != null) {
            buffers.setOwner(screen);
            screen.renderWithTooltip(guiGraphics, mouseX, mouseY, partialTick);
        }
        guiGraphics.flush();
        buffers.setOwner(null);
    }
}
