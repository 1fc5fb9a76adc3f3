/*
 * Keeps per-player state in static collections keyed by UUID: a set of players holding the
 * interaction key, and two maps holding each player's chosen channel and block position, which
 * setChannel and clearPayload update together. Getters fall back to false, 0 or the origin block
 * when a player has no entry.
 */
package net.fendemex.windmeter.Data;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.fendemex.windmeter.event.ClientProxy;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

//class for unsynced player-specific data accessible by both client and server
public class PlayerData {
    /**
     * A player is in the set while the key is held; setKeyHeld adds or removes the UUID, and
     * repeated adds leave one entry.
     */
    private static final Set<UUID> holdingPlayers = new HashSet<>();

    private static final HashMap<UUID, BlockPos> channelSendingPlayersPos = new HashMap<>(){};

    private static final HashMap<UUID, Integer> channelSendingPlayers = new HashMap<>();

    public static void setKeyHeld(UUID id, boolean isKeyHeld){
        if(isKeyHeld){
            holdingPlayers.add(id);
        }else{
            holdingPlayers.remove(id);
        }
    }

    public static void clearPayload(UUID id){
        // Both maps are cleared only when the position map has the player, which works because
        // setChannel always writes the two maps together.
        if(channelSendingPlayersPos.containsKey(id)){
            channelSendingPlayersPos.remove(id);
            channelSendingPlayers.remove(id);
        }
    }

    public static void setChannel(UUID id, int channel, int x, int y, int z){
        // Overwrites both entries for a known player and adds both otherwise, so the two maps gain
        // and lose keys as a pair.
        if(channelSendingPlayersPos.containsKey(id)){
            channelSendingPlayersPos.replace(id, new BlockPos(x, y, z));
            channelSendingPlayers.replace(id, channel);
        }else{
            channelSendingPlayersPos.put(id, new BlockPos(x, y, z));
            channelSendingPlayers.put(id, channel);
        }
    }

    public static BlockPos getAnemometerPos(UUID id){
        if(channelSendingPlayersPos.containsKey(id)){
            if(channelSendingPlayersPos.get(id) != null){
                return channelSendingPlayersPos.get(id);
            }else{
                // An absent or null position both give the origin, so the result cannot tell
                // "unset" from a real block at 0, 0, 0; hasPayloadData tells them apart.
                return new BlockPos(0, 0, 0);
            }
        }else{
            return new BlockPos(0, 0, 0);
        }
    }

    public static boolean hasPayloadData(UUID id) {
        if(channelSendingPlayers.containsKey(id)){
            return channelSendingPlayers.get(id) != null;
        }else{
            return false;
        }
    }

    public static int getAnemometerChannel(UUID id){
        if(channelSendingPlayers.containsKey(id)){
            if(channelSendingPlayers.get(id) != null){
                return channelSendingPlayers.get(id);
            }else{
                return 0;
            }
        }else{
            return 0;
        }
    }

    public static boolean getHolding(UUID id){
        return holdingPlayers.contains(id);
    }

    public static boolean getCommonInteractionHolding(Player player){
        // On the client it asks ClientProxy about this player; on the server it reads the set
        // filled by setKeyHeld.
        if(player.level().isClientSide()){
            return ClientProxy.getInteractionKeyIfClientPlayer(player);
        }else{
            return PlayerData.getHolding(player.getUUID());
        }
    }

}
