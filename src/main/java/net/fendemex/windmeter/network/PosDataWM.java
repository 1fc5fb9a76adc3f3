/*
 * Carries three lists of ints, for X, Y and Z, in one payload identified as windmeter:pos_data_wm.
 * Each list is encoded as a count followed by VAR_INT elements. The lists are encoded
 * independently, so nothing checks that they have equal length.
 */
package net.fendemex.windmeter.network;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record PosDataWM(List<Integer> posArrayXToClients, List<Integer> posArrayYToClients,List<Integer> posArrayZToClients) implements CustomPacketPayload, ByteBufCodecs {

    /**
     * Sets the maximum element count for each of the three lists. A longer list fails to encode or
     * decode.
     */
    public static final int maxClientArrayData=102;



    public static final Type<PosDataWM> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("windmeter", "pos_data_wm"));
    
    public static final StreamCodec<ByteBuf, PosDataWM> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT.apply(ByteBufCodecs.list(maxClientArrayData)), PosDataWM::posArrayXToClients,
            ByteBufCodecs.VAR_INT.apply(ByteBufCodecs.list(maxClientArrayData)), PosDataWM::posArrayYToClients,
            ByteBufCodecs.VAR_INT.apply(ByteBufCodecs.list(maxClientArrayData)), PosDataWM::posArrayZToClients,
            PosDataWM::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
