/*
 * Client-only mod entry that tracks whether the local player holds the interaction key and tells
 * the server when that changes. The constructor hooks onClientTick on the game event bus. On each
 * tick, while a player exists, the current key state is compared with the last state sent, and a
 * packet goes out only on a change.
 */
package net.fendemex.windmeter.event;

import net.fendemex.windmeter.network.IsWasInteractionKeyHeldPacket;
import net.fendemex.windmeter.util.KeyBinds;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

@Mod(value = "windmeter", dist = Dist.CLIENT)
public class ClientProxy {
    public ClientProxy(IEventBus modBus) {

        IEventBus gameBus = NeoForge.EVENT_BUS;
        gameBus.addListener(ClientProxy::onClientTick);

    }

    /**
     * Starts false, so the first key press sends true; afterwards it holds the last value sent to
     * the server.
     */
    private static boolean isHoldingInteractionKey = false;



    public static boolean getWasHoldingInteractionKey() {
        return isHoldingInteractionKey;
    }

    public static void setIsHoldingInteractionKeyAndNotifyServer(boolean isHoldingKey) {

        isHoldingInteractionKey = isHoldingKey;

        // The field is updated before sending, so the next tick compares against the new value and
        // does not resend.
        Minecraft.getInstance().getConnection().send(new IsWasInteractionKeyHeldPacket(isHoldingInteractionKey));

    }


    private static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null) {
            boolean keyIsDown = KeyBinds.INTERACT_KEY.isDown();
            boolean keyWasDown = getWasHoldingInteractionKey();

            if (keyWasDown != keyIsDown) {
                setIsHoldingInteractionKeyAndNotifyServer(keyIsDown);
            }
        }
    }

    public static boolean getInteractionKeyIfClientPlayer(Player player){

        // Only the local client player's key state is known here; any other player gets false.
        if (player == Minecraft.getInstance().player) {
            return getWasHoldingInteractionKey();
        }
        return false;

    }

}
