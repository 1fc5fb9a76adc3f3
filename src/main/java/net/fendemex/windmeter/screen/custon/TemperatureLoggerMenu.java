/*
 * Holds one temperature logger's channel while its setup screen is open. Both constructors end at
 * the block entity and copy its current channel into menu_channel, which the screen reads through
 * getMenuChannel. setMenuChannel replaces that copy and sends a ChannelDataDisp request to the
 * server. The block entity itself is never written here.
 */
package net.fendemex.windmeter.screen.custon;

import net.fendemex.windmeter.block.ModBlocks;
import net.fendemex.windmeter.block.entity.TemperatureLoggerBlockEntity;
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
 * Channel setup of a temperature logger.
 */
public class TemperatureLoggerMenu extends AbstractContainerMenu {
    public final TemperatureLoggerBlockEntity blockEntity;
    private final Level level;
    public int menu_channel = 0;

    public TemperatureLoggerMenu(int containerId, Inventory inv, FriendlyByteBuf extraData) {
        // The buffer must carry the position of a loaded temperature logger, because the next
        // constructor casts the entity it gets and calls it at once.
        this(containerId, inv, inv.player.level().getBlockEntity(extraData.readBlockPos()));
    }

    public TemperatureLoggerMenu(int containerId, Inventory inv, BlockEntity entity) {
        super(ModMenuTypes.TEMPERATURE_LOGGER_MENU.get(), containerId);
        blockEntity = ((TemperatureLoggerBlockEntity) entity);
        this.level = inv.player.level();
        menu_channel = blockEntity.getChannel();
    }

    public int getMenuChannel() {
        return menu_channel;
    }

    /**
     * Sends the channel to the server with this logger's own position. The logger has no
     * redstone threshold: the second value is not sent and the last field is 0.
     */
    public void setMenuChannel(int channel, int redstoneWS) {
        // The copy changes before the request goes out, so getMenuChannel returns the new channel
        // straight away, whatever the server later does with the request.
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
        // Closes the menu once the player is out of reach or the block at the stored position is
        // no longer a temperature logger.
        return stillValid(ContainerLevelAccess.create(level, blockEntity.getBlockPos()),
                player, ModBlocks.TEMPERATURE_LOGGER_BLOCK.get());
    }
}
