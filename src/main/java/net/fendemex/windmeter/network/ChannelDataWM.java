/*
 * Defines a four-int payload identified as windmeter:channel_data_wm, carrying a channel and a
 * block position. ClientPayloadHandler and ServerPayloadHandler copy its fields into static
 * arrays.
 */
package net.fendemex.windmeter.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ChannelDataWM(int channel, int x, int y, int z) implements CustomPacketPayload {
    public static final Type<ChannelDataWM> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("windmeter", "channel_data_wm"));

    /**
     * Sender and receiver must share this field order, because the decoder rebuilds the record
     * through the canonical constructor with the values in read order.
     */
    public static final StreamCodec<ByteBuf, ChannelDataWM> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, ChannelDataWM::channel,
            ByteBufCodecs.VAR_INT, ChannelDataWM::x,
            ByteBufCodecs.VAR_INT, ChannelDataWM::y,
            ByteBufCodecs.VAR_INT, ChannelDataWM::z,
            ChannelDataWM::new
    );
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
