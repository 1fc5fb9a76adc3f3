/*
 * Defines a five-int payload identified as windmeter:channel_data_disp, carrying a channel, a
 * block position and redstoneWS. Both Disp handlers in this package receive it and copy its fields
 * into their static arrays.
 */
package net.fendemex.windmeter.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ChannelDataDisp(int channel,int x,  int y,  int z, int redstoneWS) implements CustomPacketPayload  {
    public static final Type<ChannelDataDisp> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("windmeter", "channel_data_disp"));

    /**
     * The five VAR_INTs are read back in exactly this order, so reordering a line breaks decoding
     * against a peer built with the old order.
     */
    public static final StreamCodec<ByteBuf, ChannelDataDisp> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, ChannelDataDisp::channel,
            ByteBufCodecs.VAR_INT, ChannelDataDisp::x,
            ByteBufCodecs.VAR_INT, ChannelDataDisp::y,
            ByteBufCodecs.VAR_INT, ChannelDataDisp::z,
            ByteBufCodecs.VAR_INT, ChannelDataDisp::redstoneWS,
            ChannelDataDisp::new
    );
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
