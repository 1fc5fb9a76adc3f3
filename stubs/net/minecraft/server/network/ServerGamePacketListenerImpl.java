// Stand-in of Minecraft 1.21.1 with NeoForge 21.1's payloads (stubs/): the server end of a player's connection:
// what the server sends to the client, and what the server does with what the client sends. Not the game.
package net.minecraft.server.network;

import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    private final MinecraftServer server;
    private final Connection connection;

    public ServerGamePacketListenerImpl(MinecraftServer server, Connection connection, ServerPlayer player) {
        this.server = server;
        this.connection = connection;
        this.player = player;
        connection.setServerListener(this);
        player.connection = this;
    }

    public Connection getConnection() {
        return connection;
    }

    @SuppressWarnings("unchecked")
    public void send(Packet<?> packet) {
        connection.sendToClient(client -> ((Packet<ClientGamePacketListener>) packet).handle(client));
    }

    /** NeoForge: sends a payload to this player's client. */
    public void send(CustomPacketPayload payload) {
        CustomPacketPayload received = NetworkRegistry.transmit(payload, PacketFlow.CLIENTBOUND);
        connection.recordPayloadToClient(received);
        connection.sendToClient(client -> client.handleCustomPayload(received));
    }

    public void sendSystemChat(Component message, boolean overlay) {
        connection.sendToClient(client -> client.handleSystemChat(message, overlay));
    }

    public void sendPermissionLevel(int level) {
        connection.sendToClient(client -> client.handlePermissionLevel(level));
    }

    public void sendBlockUpdate(BlockPos pos, BlockState state, CompoundTag blockEntityTag) {
        CompoundTag tag = blockEntityTag == null ? null : blockEntityTag.copy();
        connection.sendToClient(client -> client.handleBlockUpdate(pos, state, tag));
    }

    public void sendSetSlot(int slot, ItemStack stack) {
        ItemStack copy = ItemStack.transmit(stack);
        connection.sendToClient(client -> client.handleSetSlot(slot, copy));
    }

    public void sendOpenScreen(int containerId, MenuType<?> type, Component title, byte[] extraData) {
        connection.sendToClient(client -> client.handleOpenScreen(containerId, type, title, extraData));
    }

    public void sendContainerClose(int containerId) {
        connection.sendToClient(client -> client.handleContainerClose(containerId));
    }

    public void sendSound(SoundEvent sound, SoundSource source, double x, double y, double z, float volume, float pitch) {
        connection.sendToClient(client -> client.handleSound(sound, source, x, y, z, volume, pitch));
    }

    public void sendParticles(ParticleOptions particle, double x, double y, double z, int count) {
        connection.sendToClient(client -> client.handleParticles(particle, x, y, z, count));
    }

    public void handleCustomPayload(CustomPacketPayload payload) {
        NetworkRegistry.handle(payload, new IPayloadContext() {
            @Override
            public Player player() {
                return player;
            }

            @Override
            public PacketFlow flow() {
                return PacketFlow.SERVERBOUND;
            }

            @Override
            public void reply(CustomPacketPayload reply) {
                send(reply);
            }

            @Override
            public CompletableFuture<Void> enqueueWork(Runnable task) {
                // Runs the task at once on the calling thread and returns a future that is already
                // complete, whereas NeoForge queues the task to run later on the server's main
                // thread.
                task.run();
                return CompletableFuture.completedFuture(null);
            }

            @Override
            public <T> CompletableFuture<T> enqueueWork(Supplier<T> task) {
                // The supplier also runs at once here, and its value is returned in a completed
                // future.
                return CompletableFuture.completedFuture(task.get());
            }
        });
    }

    public void handleChatCommand(String command) {
        server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), command);
    }

    public void handleChat(String message) {
        // Every player gets one plain literal line built from the sender's name. The game instead
        // sends chat as a signed player message with a chat type and fires chat events.
        Component line = Component.literal("<" + player.getGameProfile().getName() + "> " + message);
        server.getPlayerList().getPlayers().forEach(p -> p.sendSystemMessage(line));
    }

    public void handleUseItemOn(InteractionHand hand, BlockHitResult hitResult) {
        player.gameMode.useItemOn(player, player.serverLevel(), player.getItemInHand(hand), hand, hitResult);
    }

    public void handleUseItem(InteractionHand hand) {
        player.gameMode.useItem(player, player.serverLevel(), player.getItemInHand(hand), hand);
    }

    public void handleStartDestroyBlock(BlockPos pos) {
        player.gameMode.handleBlockBreakAction(pos);
    }

    public void handleDestroyBlock(BlockPos pos) {
        player.gameMode.destroyBlock(pos);
    }

    public void handleSetCarriedItem(int slot) {
        // Any int is stored here. The game accepts only hotbar slots 0 to 8 and ignores other
        // values.
        player.getInventory().selected = slot;
    }

    public void handleShiftKey(boolean down) {
        player.setShiftKeyDown(down);
    }

    public void handleContainerClose(int containerId) {
        if (player.containerMenu.containerId == containerId) {
            player.doCloseContainer();
        }
    }
}
