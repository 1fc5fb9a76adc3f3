/*
 * Lets a client send config changes to the server as a CompoundTag. On the server, a permitted
 * sender's known keys are written into WindmeterServerConfig, the spec is saved, and the same tag
 * is rebroadcast to all players as a PacketSyncServerConfigToClientHandler. mapToNBT builds the
 * tag from a plain map, write and the buffer constructor carry it, and handle applies it on the
 * main thread.
 */
package net.fendemex.windmeter.network;

import java.util.List;
import java.util.Map;

import net.fendemex.windmeter.WindMeter;
import net.fendemex.windmeter.util.WindmeterServerConfig;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record PacketUpdateServerConfigHandler(CompoundTag configData) implements CustomPacketPayload {
    public static final Type<PacketUpdateServerConfigHandler> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("windmeter", "update_server_config"));

    public static final StreamCodec<FriendlyByteBuf, PacketUpdateServerConfigHandler> STREAM_CODEC =
            StreamCodec.ofMember(PacketUpdateServerConfigHandler::write, PacketUpdateServerConfigHandler::new);

    /**
     * The record keeps only the converted tag, never the map itself.
     */
    public PacketUpdateServerConfigHandler(Map<String, Object> map) {
        this(mapToNBT(map));
    }

    public PacketUpdateServerConfigHandler(FriendlyByteBuf buf) {
        this(buf.readNbt());
    }

    /**
     * Converts entries by runtime type. Boolean, Integer and Double keep their NBT types, and a
     * List becomes a ListTag of each item's toString(). Any other value, including null, Long,
     * Float or String, is skipped silently. For example, {sockDamage=true, probeRecordingTime=40,
     * label="x"} yields a boolean and an int, with no label.
     */
    public static CompoundTag mapToNBT(Map<String, Object> map) {
        CompoundTag tag = new CompoundTag();
        
        for (var entry : map.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            
            if (value instanceof Boolean) {
                tag.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                tag.putInt(key, (Integer) value);
            } else if (value instanceof Double) {
                tag.putDouble(key, (Double) value);
            } else if (value instanceof List) {
                var listTag = new ListTag();
                for (Object item : (List<?>) value) {
                    listTag.add(StringTag.valueOf(item.toString()));
                }
                tag.put(key, listTag);
            }
        }
        
        return tag;
    }

    public static void handle(PacketUpdateServerConfigHandler msg, IPayloadContext context) {
        context.enqueueWork(() -> {
            ServerPlayer player = (ServerPlayer) context.player();
            
            // Only a sender passing hasPermissions(2) changes anything; anyone else only causes a
            // warning.
            if (player != null && player.hasPermissions(2)) {
                try {
                    WindMeter.LOGGER.info("Updating server config from player: {}", player.getName().getString());
                    // Keys are applied one at a time and only when present, so a single setting
                    // can be changed alone.
                    if (msg.configData().contains("sockDamage")) {
                        WindmeterServerConfig.setBooleanValue("sockDamage", msg.configData().getBoolean("sockDamage"));
                    }
                    
                    if (msg.configData().contains("windmillDamage")) {
                        WindmeterServerConfig.setBooleanValue("windmillDamage", msg.configData().getBoolean("windmillDamage"));
                    }

                    if (msg.configData().contains("dotornadoes")) {
                        WindmeterServerConfig.setBooleanValue("dotornadoes", msg.configData().getBoolean("dotornadoes"));
                    }

                    if (msg.configData().contains("docyclones")) {
                        WindmeterServerConfig.setBooleanValue("docyclones", msg.configData().getBoolean("docyclones"));
                    }

                    if (msg.configData().contains("probeRecordingTime")) {
                        WindmeterServerConfig.setIntValue("probeRecordingTime", msg.configData().getInt("probeRecordingTime"));
                    }
                    
                    // Saving happens before the broadcast. If a set or the save throws, the catch
                    // logs it and no sync packet goes out, though values set before the failure
                    // stay in memory.
                    WindmeterServerConfig.SPEC.save();
                    
                    WindMeter.LOGGER.info("Server config updated and saved successfully by {}", player.getName().getString());
                    // Clients receive the tag unchanged, but their handler reads only sockDamage,
                    // windmillDamage and probeRecordingTime, so dotornadoes and docyclones do not
                    // reach clients this way.
                    PacketDistributor.sendToAllPlayers(
                        new PacketSyncServerConfigToClientHandler(msg.configData())
                    );
                    
                } catch (Exception e) {
                    WindMeter.LOGGER.error("Failed to update server config from player {}: {}", 
                        player.getName().getString(), e.getMessage(), e);
                }
            } else {
                // player may be null here, so the log falls back to the text "null".
                WindMeter.LOGGER.warn("Player {} attempted to update server config without proper permissions", 
                    player != null ? player.getName().getString() : "null");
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
