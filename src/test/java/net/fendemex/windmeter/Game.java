package net.fendemex.windmeter;

import com.mojang.authlib.GameProfile;

import dev.protomanly.pmweather.weather.Weather;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;
import java.util.regex.Matcher;

import net.fendemex.windmeter.util.KeyBinds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.config.ConfigTracker;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.config.ModConfigs;

/** Drives the game as the stand-in launcher loads it: one client per test JVM, a fresh world per start. */
public final class Game {
    private Game() {
    }

    public static MinecraftServer start() {
        Main.boot(Dist.CLIENT);
        return Main.startWorld();
    }

    public static void tick(int ticks) {
        Main.tick(ticks);
    }

    public static Minecraft client() {
        return Minecraft.getInstance();
    }

    public static ServerPlayer serverPlayer() {
        return Main.serverPlayer();
    }

    /** A second player joins from another machine, as a LAN guest does; what it is sent stays on its connection. */
    public static ServerPlayer guest() {
        MinecraftServer server = Main.server();
        ServerPlayer guest = new ServerPlayer(server, server.overworld(),
                new GameProfile(UUID.nameUUIDFromBytes("OfflinePlayer:Guest".getBytes(StandardCharsets.UTF_8)), "Guest"));
        server.getPlayerList().placeNewPlayer(new Connection(), guest);
        return guest;
    }

    /** Types a command into chat, as the player would, and lets the answer come back. */
    public static void command(String command) {
        client().getConnection().sendCommand(command);
        tick(2);
    }

    public static List<String> chat() {
        return client().gui.getChat().getMessages().stream().map(Component::getString).toList();
    }

    public static String lastChat() {
        List<String> chat = chat();
        return chat.isEmpty() ? null : chat.get(chat.size() - 1);
    }

    public static void clearChat() {
        client().gui.getChat().clearMessages(false);
    }

    public static void wind(double x, double y, double z) {
        Weather.set(Level.OVERWORLD, Weather.get(Level.OVERWORLD).withWind(new Vec3(x, y, z)));
    }

    /** Sets a block in the overworld as /setblock does; its client copy arrives with the next tick. */
    public static void place(BlockPos pos, Supplier<? extends Block> block) {
        Main.server().overworld().setBlock(pos, block.get().defaultBlockState(), Block.UPDATE_ALL);
        tick(1);
    }

    /** The player right-clicks the top of the block, then the server and client answers arrive. */
    public static void rightClick(BlockPos pos) {
        client().startUseItem(new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
        tick(2);
    }

    /** The player uses the held item in the air. */
    public static void use() {
        client().startUseItem(null);
        tick(2);
    }

    /** The player breaks the block. */
    public static void breakBlock(BlockPos pos) {
        client().gameMode.destroyBlock(pos);
        tick(2);
    }

    /** Puts the stack in the player's selected hotbar slot on the server; the client gets it with the next tick. */
    public static ItemStack hold(ItemLike item) {
        ItemStack stack = new ItemStack(item);
        serverPlayer().getInventory().setItem(serverPlayer().getInventory().selected, stack);
        tick(1);
        return stack;
    }

    public static void interactionKey(boolean down) {
        KeyBinds.INTERACT_KEY.setDown(down);
        tick(2);
    }

    public static void sneak(boolean down) {
        client().player.setShiftKeyDown(down);
        tick(1);
    }

    /** Edits a value in the client config file, as a player would, and lets the game reload it. */
    public static void clientConfig(String key, String value) {
        editConfig(ModConfig.Type.CLIENT, key, value);
    }

    /** Places a cup anemometer and claims the channel through its menu, as a player does. */
    public static void anemometerOnChannel(BlockPos pos, int channel) {
        place(pos, net.fendemex.windmeter.block.ModBlocks.CUP_ANEMOMETER_BLOCK);
        tick(40);
        interactionKey(true);
        rightClick(pos);
        ((net.fendemex.windmeter.screen.custon.CupAnemometerMenu) client().player.containerMenu).setMenuChannel(channel);
        escape();
        interactionKey(false);
    }

    /** The player right-clicks the block and gets the menu it opens. */
    @SuppressWarnings("unchecked")
    public static <M extends net.minecraft.world.inventory.AbstractContainerMenu> M menu(BlockPos pos) {
        rightClick(pos);
        return (M) client().player.containerMenu;
    }

    /** Edits a value in the world's server config file, as a player would, and lets the game reload it. */
    public static void serverConfig(String key, String value) {
        editConfig(ModConfig.Type.SERVER, key, value);
    }

    private static void editConfig(ModConfig.Type type, String key, String value) {
        ModConfig config = ModConfigs.getModConfigs(WindMeter.MODID).stream()
                .filter(c -> c.getType() == type).findFirst().orElseThrow();
        Path file = config.getFullPath();
        try {
            String text = Files.readString(file).replaceAll("(?m)^(\\s*" + key + "\\s*=).*$", "$1 " + Matcher.quoteReplacement(value));
            Files.writeString(file, text);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ConfigTracker.INSTANCE.unloadConfigs(type);
        ConfigTracker.INSTANCE.loadConfigs(type, file.getParent());
    }

    /** Draws a frame and returns the texts the open screen drew, as the player reads them. */
    public static List<String> screenTexts() {
        return frame(0).texts(client().screen).stream().map(MultiBufferSource.Text::text).toList();
    }

    /** Clicks the open screen's n-th button (0 the first) labelled as given, then lets the answers arrive. */
    public static void press(String label, int n) {
        client().screen.clickWidget(client().screen.findButtons(label).get(n));
        tick(2);
    }

    /** The player presses Escape on the open screen. */
    public static void escape() {
        client().screen.keyPressed(256, 0, 0);
        tick(1);
    }

    /** Draws one frame, as the game does between ticks, and returns what it drew. */
    public static MultiBufferSource.BufferSource frame(float partialTick) {
        client().renderFrame(partialTick);
        return client().renderBuffers().bufferSource();
    }

    /** Draws one frame and returns the strings drawn on the face of the client's copy of the block at pos. */
    public static List<String> textsOn(BlockPos pos) {
        return frame(0).texts(client().level.getBlockEntity(pos)).stream().map(MultiBufferSource.Text::text).toList();
    }

    /** Draws one frame and returns the strings drawn on the HUD. */
    public static List<String> hud() {
        return frame(0).texts(client().gui).stream().map(MultiBufferSource.Text::text).toList();
    }
}
