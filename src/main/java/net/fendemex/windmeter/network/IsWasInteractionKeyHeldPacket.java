/*
 * Reports one flag, whether the interaction key is held, as a custom payload encoded as a single
 * boolean. On receipt, handle queues work on the main thread that stores the flag in PlayerData
 * under the UUID of the player taken from the handling context.
 */
package net.fendemex.windmeter.network;

import io.netty.buffer.ByteBuf;

import net.fendemex.windmeter.Data.PlayerData;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record  IsWasInteractionKeyHeldPacket(boolean isInteractionKeyHeld) implements CustomPacketPayload{
    public static final Type<IsWasInteractionKeyHeldPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("windmeter", "is_was_interaction_key") );

    /**
     * The lambda reads the record component directly, which gives the same value as the
     * isInteractionKeyHeld accessor.
     */
    public static final StreamCodec<ByteBuf, IsWasInteractionKeyHeldPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL,packet -> packet.isInteractionKeyHeld,
            IsWasInteractionKeyHeldPacket::new
    );

    public void handle(IPayloadContext context) {

        context.enqueueWork(() -> {

            PlayerData.setKeyHeld(context.player().getUUID(),isInteractionKeyHeld);
        });
    }
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
