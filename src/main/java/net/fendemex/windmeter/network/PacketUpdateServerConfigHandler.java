package net.fendemex.windmeter.network;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.fendemex.windmeter.WindMeter;
import net.fendemex.windmeter.config.WindmeterServerConfig;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Client-to-server request to change the server config, with the values held as NBT.
 */
public record PacketUpdateServerConfigHandler(CompoundTag configData) {

    public PacketUpdateServerConfigHandler(Map<String, Object> map) {
        this(mapToNBT(map));
    }

    public PacketUpdateServerConfigHandler(FriendlyByteBuf buf) {
        this(buf.m_130260_());
    }

    /**
     * Stores each entry by its runtime type: Boolean, Integer, Double, or List, where each item
     * becomes a string via toString. Other types and null values fail every instanceof check and
     * are skipped. A null list item throws. Example: {sockDamage=true, probeRecordingTime=40}
     * gives two tag entries.
     */
    public static CompoundTag mapToNBT(Map<String, Object> map) {
        CompoundTag tag = new CompoundTag();
        
        for (var entry : map.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            
            if (value instanceof Boolean) {
                tag.m_128379_(key, (Boolean) value);
            } else if (value instanceof Integer) {
                tag.m_128405_(key, (Integer) value);
            } else if (value instanceof Double) {
                tag.m_128347_(key, (Double) value);
            } else if (value instanceof List) {
                var listTag = new ListTag();
                for (Object item : (List<?>) value) {
                    listTag.add(StringTag.m_129297_(item.toString()));
                }
                tag.m_128365_(key, listTag);
            }
        }
        
        return tag;
    }

    public static void handle(PacketUpdateServerConfigHandler msg, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        
        context.enqueueWork(() -> {
            // The sender is read inside the queued work. A packet with no sender reaches the
            // warning and logs "null".
            ServerPlayer player = context.getSender();
            
            // Only a sender passing m_20310_(2) changes anything; anyone else only causes a
            // warning.
            if (player != null && player.m_20310_(2)) {
                try {
                    WindMeter.LOGGER.info("Updating server config from player: {}", player.m_7755_().getString());
                    // Each key is applied only if present; absent keys keep their current values.
                    if (msg.configData().m_128441_("sockDamage")) {
                        WindmeterServerConfig.setBooleanValue("sockDamage", msg.configData().m_128471_("sockDamage"));
                    }
                    
                    if (msg.configData().m_128441_("windmillDamage")) {
                        WindmeterServerConfig.setBooleanValue("windmillDamage", msg.configData().m_128471_("windmillDamage"));
                    }

                    if (msg.configData().m_128441_("dotornadoes")) {
                        WindmeterServerConfig.setBooleanValue("dotornadoes", msg.configData().m_128471_("dotornadoes"));
                    }

                    if (msg.configData().m_128441_("docyclones")) {
                        WindmeterServerConfig.setBooleanValue("docyclones", msg.configData().m_128471_("docyclones"));
                    }

                    if (msg.configData().m_128441_("probeRecordingTime")) {
                        WindmeterServerConfig.setIntValue("probeRecordingTime", msg.configData().m_128451_("probeRecordingTime"));
                    }
                    
                    // Saved once, after all the setters, so the file receives the whole batch.
                    WindmeterServerConfig.SPEC.save();
                    
                    WindMeter.LOGGER.info("Server config updated and saved successfully by {}", player.m_7755_().getString());
                    // Broadcasts the same tag to every player once the save has finished. Clients
                    // apply only sockDamage, windmillDamage and probeRecordingTime. This line is
                    // skipped if any setter or the save throws.
                    PacketUpdateServerConfig.INSTANCE.send(
                        PacketDistributor.ALL.noArg(),
                        new PacketSyncServerConfigToClientHandler(msg.configData())
                    );
                    
                } catch (Exception e) {
                    // After a failure nothing is broadcast, and values set before the exception
                    // stay set.
                    WindMeter.LOGGER.error("Failed to update server config from player {}: {}", 
                        player.m_7755_().getString(), e.getMessage(), e);
                }
            } else {
                WindMeter.LOGGER.warn("Player {} attempted to update server config without proper permissions", 
                    player != null ? player.m_7755_().getString() : "null");
            }
        });
        
        context.setPacketHandled(true);
    }
    
    public void write(FriendlyByteBuf buf) {
        buf.m_130079_(this.configData);
    }
}
