package net.fendemex.windmeter.network;

import java.util.function.Supplier;

import net.fendemex.windmeter.WindMeter;
import net.fendemex.windmeter.config.WindmeterServerConfig;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server-to-client copy of config values held as NBT. The server sends it after a successful
 * update.
 */
public record PacketSyncServerConfigToClientHandler(CompoundTag configData) {

    public PacketSyncServerConfigToClientHandler(FriendlyByteBuf buf) {
        this(buf.m_130260_());
    }

    public static void handle(PacketSyncServerConfigToClientHandler msg, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        
        // Runs only on the client dist; on a dedicated server the queued body does nothing.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            try {
                WindMeter.LOGGER.info("Syncing server config from server to client");
                
                // Only keys present in the tag are applied, so a partial tag leaves other values
                // unchanged. dotornadoes and docyclones are not copied here even if present.
                if (msg.configData().m_128441_("sockDamage")) {
                    WindmeterServerConfig.setBooleanValue("sockDamage", msg.configData().m_128471_("sockDamage"));
                }
            
                if (msg.configData().m_128441_("windmillDamage")) {
                    WindmeterServerConfig.setBooleanValue("windmillDamage", msg.configData().m_128471_("windmillDamage"));
                }
                
                if (msg.configData().m_128441_("probeRecordingTime")) {
                    WindmeterServerConfig.setIntValue("probeRecordingTime", msg.configData().m_128451_("probeRecordingTime"));
                }
                
                WindMeter.LOGGER.info("Server config synced successfully on client");
                
            } catch (Exception e) {
                WindMeter.LOGGER.error("Failed to sync server config on client: {}", e.getMessage(), e);
            }
        }));
        
        // Marked handled at once; the queued work runs later.
        context.setPacketHandled(true);
    }

    public void write(FriendlyByteBuf buf) {
        buf.m_130079_(this.configData);
    }
}
