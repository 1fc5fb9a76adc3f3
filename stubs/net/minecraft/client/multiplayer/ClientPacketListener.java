// Stand-in of Minecraft 1.21.1 with NeoForge 21.1's payloads (stubs/): the client end of the connection: what the
// client sends, and what it does with what the server sends. Not the game.
package net.minecraft.client.multiplayer;

import io.netty.buffer.Unpooled;

import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public class ClientPacketListener implements ClientGamePacketListener {
    private final Minecraft minecraft;
    private final Connection connection;

    public ClientPacketListener(Minecraft minecraft, Connection connection) {
        this.minecraft = minecraft;
        this.connection = connection;
        connection.setClientListener(this);
    }

    public Connection getConnection() {
        return connection;
    }

    /** NeoForge: sends a payload to the server. */
    public void send(CustomPacketPayload payload) {
        CustomPacketPayload received = NetworkRegistry.transmit(payload, PacketFlow.SERVERBOUND);
        connection.sendToServer(server -> server.handleCustomPayload(received));
    }

    public void sendCommand(String command) {
        connection.sendToServer(server -> server.handleChatCommand(command));
    }

    public void sendChat(String message) {
        connection.sendToServer(server -> server.handleChat(message));
    }

    public void handleCustomPayload(CustomPacketPayload payload) {
        NetworkRegistry.handle(payload, new IPayloadContext() {
            @Override
            public Player player() {
                return minecraft.player;
            }

            @Override
            public PacketFlow flow() {
                return PacketFlow.CLIENTBOUND;
            }

            @Override
            public void reply(CustomPacketPayload reply) {
                send(reply);
            }

            @Override
            public CompletableFuture<Void> enqueueWork(Runnable task) {
                // Runs the task at once on the calling thread and returns a finished future,
                // whereas NeoForge submits it to the client's main thread.
                task.run();
                return CompletableFuture.completedFuture(null);
            }

            @Override
            public <T> CompletableFuture<T> enqueueWork(Supplier<T> task) {
                return CompletableFuture.completedFuture(task.get());
            }
        });
    }

    @Override
    public void handleBlockEntityData(ClientboundBlockEntityDataPacket packet) {
        BlockEntity be = minecraft.level.getBlockEntity(packet.getPos());
        if (be != null && be.getType() == packet.getType()) {
            be.onDataPacket(connection, packet, minecraft.level.registryAccess());
        }
    }

    /** A block change; a block entity just placed arrives with its update tag. */
    public void handleBlockUpdate(BlockPos pos, BlockState state, CompoundTag blockEntityTag) {
        minecraft.level.setBlock(pos, state, Block.UPDATE_ALL | Block.UPDATE_KNOWN_SHAPE);
        if (blockEntityTag != null) {
            BlockEntity be = minecraft.level.getBlockEntity(pos);
            if (be != null) {
                be.handleUpdateTag(blockEntityTag, minecraft.level.registryAccess());
            }
        }
    }

    public void handleSystemChat(Component message, boolean overlay) {
        if (overlay) {
            minecraft.gui.setOverlayMessage(message, false);
        } else {
            minecraft.gui.getChat().addMessage(message);
        }
    }

    public void handlePermissionLevel(int level) {
        minecraft.player.setPermissionLevel(level);
    }

    public void handleSetSlot(int slot, ItemStack stack) {
        minecraft.player.getInventory().setItem(slot, stack);
    }

    public void handleOpenScreen(int containerId, MenuType<?> type, Component title, byte[] extraData) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.wrappedBuffer(extraData), minecraft.level.registryAccess());
        AbstractContainerMenu menu = type.create(containerId, minecraft.player.getInventory(), buf);
        minecraft.player.containerMenu = menu;
        MenuScreens.create(menu, minecraft, containerId, title);
    }

    public void handleContainerClose(int containerId) {
        if (minecraft.player.containerMenu.containerId == containerId) {
            minecraft.player.clientSideCloseContainer();
        }
    }

    public void handleSound(SoundEvent sound, SoundSource source, double x, double y, double z, float volume, float pitch) {
        minecraft.level.playLocalSound(x, y, z, sound, source, volume, pitch, false);
    }

    public void handleParticles(ParticleOptions particle, double x, double y, double z, int count) {
        // Every particle starts at the exact point with no speed, and a count of 0 or less gives
        // one, whereas the game scatters count particles by the packet's spread with random
        // speeds.
        for (int i = 0; i < Math.max(1, count); i++) {
            minecraft.level.addParticle(particle, x, y, z, 0, 0, 0);
        }
    }
}
