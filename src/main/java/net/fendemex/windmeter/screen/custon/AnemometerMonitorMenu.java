/*
 * Keeps the state behind the probe monitor's channel screen. On construction it reads the channel,
 * probe status, anemometer status and anemometer position once from the ProbeMonitor the player
 * holds. Later, setMenuChannel stores a newly chosen channel, looks up that channel's coordinates
 * and sends the channel and coordinates to the server in one AnemometerMonitorChannelPacket.
 * stillValid decides when the open menu closes.
 */
package net.fendemex.windmeter.screen.custon;

import net.fendemex.windmeter.item.custom.ProbeMonitor;
import net.fendemex.windmeter.network.AnemometerMonitorChannelPacket;
import net.fendemex.windmeter.screen.ModMenuTypes;
import net.fendemex.windmeter.util.WindMeterUtils;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;

public class AnemometerMonitorMenu extends AbstractContainerMenu {
    public final ProbeMonitor probeMonitor;
    private final Level level;

    public int menu_channel = 0;
    public int menu_probe_status = 0;
    public int menu_anemometer_status = 0;
    public BlockPos menu_anemometer_pos;
    public final Player player;

	int xPosW = 0;
	int yPosW = 0;
	int zPosW = 0;

    /**
     * Network constructor: it ignores extraData and takes the item in the player's selected hotbar
     * slot, so that item must be a ProbeMonitor or the cast in the next constructor throws
     * ClassCastException.
     */
    public AnemometerMonitorMenu(int containerId, Inventory inv, RegistryFriendlyByteBuf extraData) {
        this(containerId, inv, inv.getSelected().getItem());
    }

    public AnemometerMonitorMenu(int containerId, Inventory inv, Item item) {
        super(ModMenuTypes.ANEMOMETER_MONITOR_MENU.get(), containerId);
        this.probeMonitor = ((ProbeMonitor) item);

        this.level = inv.player.level();
        this.player = inv.player;
        // These four values are read once, for this player. Only menu_channel changes afterwards,
        // through setMenuChannel.
        this.menu_channel = this.probeMonitor.getChannel(player);
        this.menu_probe_status = this.probeMonitor.probeStatus(player);
        this.menu_anemometer_status = this.probeMonitor.anemometerStatus(player);
        this.menu_anemometer_pos = this.probeMonitor.getPosition(player);
        
    }
    public int getMenuChannel() {
        return this.menu_channel;
    }
    public void setMenuChannel(int channel) {
        this.menu_channel = channel;
		
		// The coordinates are whatever WindMeterUtils reports for the channel at this moment.
		// Channel and position travel together in one packet, so the server gets both in a single
		// message.
		this.xPosW = WindMeterUtils.getWMPosX(this.menu_channel);
		this.yPosW = WindMeterUtils.getWMPosY(this.menu_channel);
		this.zPosW = WindMeterUtils.getWMPosZ(this.menu_channel);
        PacketDistributor.sendToServer(new AnemometerMonitorChannelPacket(this.menu_channel, this.xPosW, this.yPosW, this.zPosW));
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return null;
    }

    @Override
    public boolean stillValid(Player player) {
        // The menu closes as soon as the player sleeps, is a spectator, is dead or dying, or is
        // looking through a spyglass. No distance or held-item check is made here.
        if (player.isSleeping() || player.isSpectator() || player.isDeadOrDying() || player.isScoping())  {
            return false;
        } else {
            return true;
        }
    }
 }
