/*
 * Carries a channel number and a block position as a custom network payload, and on receipt stores
 * them for the player taken from the handling context. The codec writes the four ints in record
 * order. handle defers the store to the main thread and keys it by that player's UUID in
 * PlayerData.
 */
package net.fendemex.windmeter.network;

import io.netty.buffer.ByteBuf;

import net.fendemex.windmeter.Data.PlayerData;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record AnemometerMonitorChannelPacket(int channel, int x, int y, int z) implements CustomPacketPayload {
    public static final Type<AnemometerMonitorChannelPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("windmeter", "anemometer_monitor_channel"));

    /**
     * Each field is a VAR_INT written in this order, so both sides must share the order. A
     * negative coordinate costs five bytes, while small non-negative values cost one.
     */
    public static final StreamCodec<ByteBuf, AnemometerMonitorChannelPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, AnemometerMonitorChannelPacket::channel,
            ByteBufCodecs.VAR_INT, AnemometerMonitorChannelPacket::x,
            ByteBufCodecs.VAR_INT, AnemometerMonitorChannelPacket::y,
            ByteBufCodecs.VAR_INT, AnemometerMonitorChannelPacket::z,
            AnemometerMonitorChannelPacket::new
    );

    public void handle(IPayloadContext context) {

        // enqueueWork runs the lambda on the main game thread rather than on the network thread
        // that called handle.
        context.enqueueWork(() -> {

            PlayerData.setChannel(context.player().getUUID(),channel,x, y, z);
        });
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
