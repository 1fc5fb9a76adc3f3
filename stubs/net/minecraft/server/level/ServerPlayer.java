// Stand-in of Minecraft 1.21.1 with NeoForge 21.1's extensions (stubs/): a player on the server. What it is sent
// goes through its connection to its client. Not the game.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import io.netty.buffer.Unpooled;

import java.util.OptionalInt;
import java.util.function.Consumer;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class ServerPlayer extends net.minecraft.world.entity.player.Player implements CommandSource {
    public ServerGamePacketListenerImpl connection;
    public final MinecraftServer server;
    public final ServerPlayerGameMode gameMode;
    private int containerCounter;
    private final ItemStack[] sentSlots = new ItemStack[41];

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile gameProfile) {
        super(level, new BlockPos(0, 64, 0), 0.0F, gameProfile);
        this.server = server;
        this.gameMode = new ServerPlayerGameMode(this);
    }

    /** Sends the inventory slots that changed since the last tick to the client, as the open menu does. */
    public void syncInventory() {
        for (int slot = 0; slot < sentSlots.length; slot++) {
            ItemStack stack = getInventory().getItem(slot);
            if (sentSlots[slot] == null || !ItemStack.matches(sentSlots[slot], stack)) {
                sentSlots[slot] = stack.copy();
                connection.sendSetSlot(slot, stack);
            }
        }
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    @Override
    public boolean hasPermissions(int level) {
        return server.getProfilePermissions(getGameProfile()) >= level;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, serverLevel(), server.getProfilePermissions(getGameProfile()), getGameProfile().getName(), server, this);
    }

    @Override
    public void sendSystemMessage(Component message) {
        sendSystemMessage(message, false);
    }

    public void sendSystemMessage(Component message, boolean overlay) {
        connection.sendSystemChat(message, overlay);
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        sendSystemMessage(message, actionBar);
    }

    /**
     * Always true here; the game's player accepts success feedback only while the
     * sendCommandFeedback game rule is on.
     */
    @Override
    public boolean acceptsSuccess() {
        return true;
    }

    @Override
    public boolean acceptsFailure() {
        return true;
    }

    @Override
    public boolean shouldInformAdmins() {
        return true;
    }

    /** NeoForge: opens the menu here and on the client, which builds its side from the extra data written here. */
    @Override
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraDataWriter) {
        if (hasContainerOpen()) {
            closeContainer();
        }
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) {
            return OptionalInt.empty();
        }
        RegistryFriendlyByteBuf extraData = new RegistryFriendlyByteBuf(Unpooled.buffer(), server.registryAccess());
        extraDataWriter.accept(extraData);
        byte[] bytes = new byte[extraData.readableBytes()];
        extraData.readBytes(bytes);
        connection.sendOpenScreen(menu.containerId, menu.getType(), provider.getDisplayName(), bytes);
        // The game then also sends the menu's full contents to the client and posts
        // PlayerContainerEvent.Open; this stub does neither.
        containerMenu = menu;
        return OptionalInt.of(containerCounter);
    }

    @Override
    public void closeContainer() {
        connection.sendContainerClose(containerMenu.containerId);
        doCloseContainer();
    }

    public void doCloseContainer() {
        // NeoForge's game also posts PlayerContainerEvent.Close when a container closes, which
        // this stub does not.
        containerMenu.removed(this);
        containerMenu = inventoryMenu;
    }
}
