// Stand-in of NeoForge 21.1 (stubs/): the context of a received payload. Not NeoForge.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /** The receiving player on the server, the local player on the client. */
    Player player();

    PacketFlow flow();

    void reply(CustomPacketPayload payload);

    /** Runs the work on the main thread; handlers already run there, so it runs at once. */
    CompletableFuture<Void> enqueueWork(Runnable task);

    <T> CompletableFuture<T> enqueueWork(Supplier<T> task);
}
