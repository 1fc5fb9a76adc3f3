/*
 * Backs the windmeter screen by copying the block entity's channel and placement validity when the
 * menu opens and exposing them to the screen. Channel edits update the local copy and are sent to
 * the server as a packet carrying the new channel and the block's coordinates. The buffer
 * constructor finds the block entity from a position read off the network, then hands off to the
 * main constructor.
 */
package net.fendemex.windmeter.screen.custon;

import net.fendemex.windmeter.block.ModBlocks;
import net.fendemex.windmeter.block.entity.WindmeterBlockEntity;
import net.fendemex.windmeter.network.ChannelDataWM;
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

public class WindmeterMenu extends AbstractContainerMenu {

    public final WindmeterBlockEntity blockEntity;
    private final Level level;

    public int menu_channel = 0;
    public boolean menu_validPlacement = false;

    /**
     * Reads a block position from the extra data and looks up the block entity at that position in
     * the player's own level.
     */
    public WindmeterMenu(int id, Inventory inv, FriendlyByteBuf extraData) {
        this(id, inv, inv.player.level().getBlockEntity(extraData.readBlockPos()));
    }

    public WindmeterMenu(int id, Inventory inv, BlockEntity blockEntity) {
        super(ModMenuTypes.WINDMETER_MENU.get(), id);
        // Assumes the block entity at that position is a windmeter.
        this.blockEntity = ((WindmeterBlockEntity) blockEntity);

        this.level = inv.player.level();

        // Both values are copied only once, so later changes in the block entity do not show up
        // here.
        this.menu_validPlacement = this.blockEntity.getPlacementValidity();
        this.menu_channel = this.blockEntity.getChannel();

    }

    public int getMenuChannel() {
        return menu_channel;
    }

    public boolean getMenuPosValidity() {
        return menu_validPlacement;
    }


    /**
     * The local channel always changes, but a packet is sent only if placement was valid when the
     * menu opened; e.g. channel 3 at (10, 64, -5) sends ChannelDataWM(3, 10, 64, -5).
     */
    public void setMenuChannel(int channel) {
        this.menu_channel = channel;
        int menu_x = this.blockEntity.getBlockPos().getX();
        int menu_y = this.blockEntity.getBlockPos().getY();
        int menu_z = this.blockEntity.getBlockPos().getZ();

        if (menu_validPlacement) {
            PacketDistributor.sendToServer(new ChannelDataWM(channel, menu_x, menu_y, menu_z));
            System.out.println("Menu x:" + menu_x + " y:" + menu_y + " z:" + menu_z + " channel:" + channel);
        }

    }

    public ItemStack quickMoveStack(Player playerIn, int index) {
        return null;
    }

    /**
     * The menu stays usable only while the player is in range and the block at the stored position
     * is still the windmeter block.
     */
    @Override
    public boolean stillValid(Player player) {
        return stillValid(ContainerLevelAccess.create(level, blockEntity.getBlockPos()),
                player, ModBlocks.WINDMETER_BLOCK.get());
    }
}
