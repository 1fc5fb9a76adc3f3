// Stand-in of Minecraft 1.21.1 with NeoForge 21.1's client events (stubs/): the client: its player, its copy of
// the level, its screen, chat and action bar, sounds and particles, all recorded as text. It draws nothing. Not the game.
package net.minecraft.client;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.Connection;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.client.event.ClientTickEvent;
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

    public SoundManager getSoundManager() {
        return soundManager;
    }

    /** Joins the given server through the connection: the client level of the player's dimension and the local player. */
    public void join(MinecraftServer server, Connection link, ResourceKey<Level> dimension) {
        this.singleplayerServer = server;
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
}
