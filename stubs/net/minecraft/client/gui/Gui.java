// Stand-in of Minecraft 1.21.1 (stubs/): the in-game overlay: chat and the action bar, recorded as text. Not the game.
package net.minecraft.client.gui;

import java.util.function.Consumer;

import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.network.chat.Component;

public class Gui {
    private final ChatComponent chat = new ChatComponent();
    private Component overlayMessage;
    private Consumer<Component> overlayListener = c -> { };

    public ChatComponent getChat() {
        return chat;
    }

    public void setOverlayMessage(Component message, boolean animateColor) {
        overlayMessage = message;
        overlayListener.accept(message);
    }

    /** The action bar's current text, or null. */
    public Component getOverlayMessage() {
        return overlayMessage;
    }

    public void setOverlayListener(Consumer<Component> overlayListener) {
        this.overlayListener = overlayListener;
    }
}
