/*
 * Carries a CompoundTag of config values from server to clients and copies the recognised keys
 * into WindmeterServerConfig on the client. STREAM_CODEC pairs write for encoding with the buffer
 * constructor for decoding, so both sides handle the whole tag as one NBT value. handle defers its
 * work to the main thread and acts only when running on the client dist.
 */
package net.fendemex.windmeter.network;

import net.fendemex.windmeter.WindMeter;
import net.fendemex.windmeter.util.WindmeterServerConfig;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record PacketSyncServerConfigToClientHandler(CompoundTag configData) implements CustomPacketPayload {
    public static final Type<PacketSyncServerConfigToClientHandler> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("windmeter", "sync_server_config"));

    public static final StreamCodec<FriendlyByteBuf, PacketSyncServerConfigToClientHandler> STREAM_CODEC =
            StreamCodec.ofMember(PacketSyncServerConfigToClientHandler::write, PacketSyncServerConfigToClientHandler::new);

    public PacketSyncServerConfigToClientHandler(FriendlyByteBuf buf) {
        this(buf.readNbt());
    }

    public static void handle(PacketSyncServerConfigToClientHandler msg, IPayloadContext context) {
        context.enqueueWork(() -> {
            // The check runs inside the queued task, so on a dedicated server or any other
            // non-client dist the payload is ignored.
            if (FMLEnvironment.dist != Dist.CLIENT) {
                return;
            }
            try {
                WindMeter.LOGGER.info("Syncing server config from server to client");
                
                // Each key is applied only if present, so a missing key leaves the client's
                // current value unchanged. Only sockDamage, windmillDamage and probeRecordingTime
                // are read here, and any other keys in the tag are ignored.
                if (msg.configData().contains("sockDamage")) {
                    WindmeterServerConfig.setBooleanValue("sockDamage", msg.configData().getBoolean("sockDamage"));
                }
            
                if (msg.configData().contains("windmillDamage")) {
                    WindmeterServerConfig.setBooleanValue("windmillDamage", msg.configData().getBoolean("windmillDamage"));
                }
                
                if (msg.configData().contains("probeRecordingTime")) {
                    WindmeterServerConfig.setIntValue("probeRecordingTime", msg.configData().getInt("probeRecordingTime"));
                }
                
                WindMeter.LOGGER.info("Server config synced successfully on client");
                
            } catch (Exception e) {
                // An exception is logged and swallowed. Keys set before the failure keep their new
                // values, so the config can end up partly applied.
                WindMeter.LOGGER.error("Failed to sync server config on client: {}", e.getMessage(), e);
            }
        });
    }

    public void write(FriendlyByteBuf buf) {
        buf.writeNbt(this.configData);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
