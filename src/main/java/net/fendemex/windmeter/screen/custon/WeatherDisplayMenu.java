/*
 * Keeps one weather display's channel while its setup screen is open. The network constructor
 * reads the block position from the buffer and looks the entity up in the player's level. The
 * other constructor takes the entity directly and copies its channel into menu_channel. The screen
 * reads that copy, and setMenuChannel overwrites it and asks the server for the change.
 */
package net.fendemex.windmeter.screen.custon;

import net.fendemex.windmeter.block.ModBlocks;
import net.fendemex.windmeter.block.entity.WeatherDisplayBlockEntity;
import net.fendemex.windmeter.network.ChannelDataDisp;
import net.fendemex.windmeter.screen.ModMenuTypes;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Channel setup of a weather display.
 */
public class WeatherDisplayMenu extends AbstractContainerMenu {
    public final WeatherDisplayBlockEntity blockEntity;
    private final Level level;
    public int menu_channel = 0;

    public WeatherDisplayMenu(int containerId, Inventory inv, FriendlyByteBuf extraData) {
        // Only a loaded weather display may stand at the position read here; the cast in the next
        // constructor admits nothing else.
        this(containerId, inv, inv.player.level().getBlockEntity(extraData.readBlockPos()));
    }

    public WeatherDisplayMenu(int containerId, Inventory inv, BlockEntity entity) {
        super(ModMenuTypes.WEATHER_DISPLAY_MENU.get(), containerId);
        blockEntity = ((WeatherDisplayBlockEntity) entity);
        this.level = inv.player.level();
        menu_channel = blockEntity.getChannel();
    }

    public int getMenuChannel() {
        return menu_channel;
    }

    /**
     * Sends the channel to the server with this display's own position; the display has no
     * redstone threshold, so the last field is 0.
     */
    public void setMenuChannel(int channel) {
        // getMenuChannel returns the new value even if the server turns the request down.
        menu_channel = channel;
        int x = blockEntity.getBlockPos().getX();
        int y = blockEntity.getBlockPos().getY();
        int z = blockEntity.getBlockPos().getZ();
        PacketDistributor.sendToServer(new ChannelDataDisp(channel, x, y, z, 0));
    }

    @Override
    public ItemStack quickMoveStack(Player playerIn, int index) {
        return null;
    }

    @Override
    public boolean stillValid(Player player) {
        // The menu is only valid while the player stays in reach and the block at the stored
        // position is still a weather display.
        return stillValid(ContainerLevelAccess.create(level, blockEntity.getBlockPos()),
                player, ModBlocks.WEATHER_DISPLAY_BLOCK.get());
    }
}
