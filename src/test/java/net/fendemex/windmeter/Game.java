package net.fendemex.windmeter;

import dev.protomanly.pmweather.weather.Weather;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;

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
}
