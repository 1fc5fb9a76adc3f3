// Stand-in of Minecraft 1.21.1 (stubs/): the chat box; it records every line the player is shown. Not the game.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;

public class ChatComponent {
    private final List<Component> messages = new ArrayList<>();
    private Consumer<Component> listener = c -> { };

    public void addMessage(Component message) {
        messages.add(message);
        listener.accept(message);
    }

    /** Every line shown in chat, oldest first. */
    public List<Component> getMessages() {
        return messages;
    }

    public void clearMessages(boolean clearSentMessageHistory) {
        messages.clear();
    }

    /** Called with each new line, e.g. to print it. */
    public void setListener(Consumer<Component> listener) {
        this.listener = listener;
    }
}
