// Stand-in of Minecraft 1.21.1 (stubs/): the text shown when a widget is hovered. Not the game.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Tooltip {
    private final Component message;

    private Tooltip(Component message) {
        this.message = message;
    }

    public static Tooltip create(Component message) {
        return new Tooltip(message);
    }

    /** The tooltip's text (the game wraps it into lines of at most 170 pixels when shown). */
    public Component getMessage() {
        return message;
    }
}
