// Stand-in of Minecraft 1.21.1 (stubs/): the player on the client; what it is shown goes to the chat and action bar. Not the game.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;

public class LocalPlayer extends AbstractClientPlayer {
    public final ClientPacketListener connection;
    private final Minecraft minecraft;
    private int permissionLevel;

    public LocalPlayer(Minecraft minecraft, ClientLevel level, ClientPacketListener connection, GameProfile profile) {
        super(level, profile);
        this.minecraft = minecraft;
        this.connection = connection;
    }

    /** The operator level the server told this client. */
    @Override
    public boolean hasPermissions(int level) {
        return permissionLevel >= level;
    }

    public void setPermissionLevel(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    public ClientLevel clientLevel() {
        return (ClientLevel) level();
    }

    @Override
    public void sendSystemMessage(Component message) {
        minecraft.gui.getChat().addMessage(message);
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        if (actionBar) {
            minecraft.gui.setOverlayMessage(message, false);
        } else {
            minecraft.gui.getChat().addMessage(message);
        }
    }

    /** Sneaks or stands up, and tells the server. */
    @Override
    public void setShiftKeyDown(boolean keyDown) {
        super.setShiftKeyDown(keyDown);
        // This stub sends the shift state to the server at once; the game's LocalPlayer sends it
        // from its tick, and only when the state has changed.
        if (connection != null) {
            connection.getConnection().sendToServer(server -> server.handleShiftKey(keyDown));
        }
    }

    @Override
    public void closeContainer() {
        int containerId = containerMenu.containerId;
        connection.getConnection().sendToServer(server -> server.handleContainerClose(containerId));
        clientSideCloseContainer();
    }

    public void clientSideCloseContainer() {
        super.closeContainer();
        minecraft.setScreen(null);
    }
}
