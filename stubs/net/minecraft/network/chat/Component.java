// Stand-in of Minecraft 1.21.1 (stubs/): chat text, literal or translated through the loaded language. Not the game.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;

public interface Component extends Message {
    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key) {
        return new MutableComponent(null, key, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    static MutableComponent translatableWithFallback(String key, String fallback) {
        return new MutableComponent(null, key, new Object[0]).fallback(fallback);
    }

    static MutableComponent empty() {
        return literal("");
    }

    /** The plain text a player would read, siblings included, formatting codes kept as they are. */
    String getString();

    Style getStyle();

    default MutableComponent copy() {
        MutableComponent copy = literal(getString());
        copy.setStyle(getStyle());
        return copy;
    }
}
