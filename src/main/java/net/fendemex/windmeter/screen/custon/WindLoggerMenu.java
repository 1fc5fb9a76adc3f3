/*
 * Carries a wind logger's channel and redstone threshold between the logger and its setup screen.
 * Construction copies both values from the block entity into the menu fields. The screen reads
 * them through the getters. setMenuChannel replaces both copies at once and ships them with the
 * logger's coordinates in a single ChannelDataDisp request to the server.
 */
package net.fendemex.windmeter.screen.custon;

import net.fendemex.windmeter.block.ModBlocks;
import net.fendemex.windmeter.block.entity.WindLoggerBlockEntity;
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
 * Channel and redstone threshold setup of a wind logger.
 */
public class WindLoggerMenu extends AbstractContainerMenu {
    public final WindLoggerBlockEntity blockEntity;
    private final Level level;
    public int menu_channel = 0;
    public int menu_redstoneWS = 0;

    public WindLoggerMenu(int containerId, Inventory inv, FriendlyByteBuf extraData) {
        // The position in the buffer must belong to a loaded wind logger, since the next
        // constructor casts the entity found there.
        this(containerId, inv, inv.player.level().getBlockEntity(extraData.readBlockPos()));
    }

    public WindLoggerMenu(int containerId, Inventory inv, BlockEntity entity) {
        super(ModMenuTypes.WIND_LOGGER_MENU.get(), containerId);
        blockEntity = ((WindLoggerBlockEntity) entity);
        this.level = inv.player.level();
        menu_channel = blockEntity.getChannel();
        // Snapshot of the logger's values at opening; the fields are not refreshed afterwards.
        menu_redstoneWS = blockEntity.getRedstoneWS();
    }

    public int getMenuChannel() {
        return menu_channel;
    }

    /**
     * The redstone threshold in mph.
     */
    public int getMenuRedstoneWS() {
        return menu_redstoneWS;
    }

    /**
     * Sends the channel and the threshold (mph) to the server with this logger's own position,
     * which the logger matches before it takes them.
     */
    public void setMenuChannel(int channel, int redstoneWS) {
        menu_channel = channel;
        // A caller that changes only the channel must still pass the current threshold, because
        // this line always overwrites it.
        menu_redstoneWS = redstoneWS;
        int x = blockEntity.getBlockPos().getX();
        int y = blockEntity.getBlockPos().getY();
        int z = blockEntity.getBlockPos().getZ();
        PacketDistributor.sendToServer(new ChannelDataDisp(channel, x, y, z, redstoneWS));
    }

    @Override
    public ItemStack quickMoveStack(Player playerIn, int index) {
        return null;
    }

    @Override
    public boolean stillValid(Player player) {
        // Keeps the menu open only while the player is in reach and the block is still a wind
        // logger.
        return stillValid(ContainerLevelAccess.create(level, blockEntity.getBlockPos()),
                player, ModBlocks.WIND_LOGGER_BLOCK.get());
    }
}
