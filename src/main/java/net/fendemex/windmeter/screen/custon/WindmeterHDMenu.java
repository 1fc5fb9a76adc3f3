/*
 * Holds the screen-side state for the HD windmeter's channel. The constructor copies the block
 * entity's channel and placement validity into the menu. Afterwards the screen reads and changes
 * only these copies. A channel change is sent to the server as a packet with the block's
 * coordinates, and only when the placement is valid. The menu stays open while the player can
 * still reach that block.
 */
package net.fendemex.windmeter.screen.custon;

import net.fendemex.windmeter.block.ModBlocks;
import net.fendemex.windmeter.block.entity.WindmeterHDBlockEntity;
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

/**
 * Menu for the HD windmeter.
 */
public class WindmeterHDMenu extends AbstractContainerMenu {
    public final WindmeterHDBlockEntity blockEntity;
    private final Level level;
    public int menu_channel = 0;
    public boolean menu_validPlacement = false;


    public WindmeterHDMenu(int containerId, Inventory inv, FriendlyByteBuf extraData) {
        // Client path: the block position is read from the buffer and looked up in the player's
        // own level, so the block entity there must be a WindmeterHDBlockEntity for the cast
        // below.
        this(containerId, inv, inv.player.level().getBlockEntity(extraData.readBlockPos()));
    }

    public WindmeterHDMenu(int containerId, Inventory inv, BlockEntity blockEntity) {
        super(ModMenuTypes.WINDMETER_HD_MENU.get(), containerId);
        this.blockEntity = ((WindmeterHDBlockEntity) blockEntity);
        this.level = inv.player.level();
        // Read once here, so later changes in the block entity do not show in this menu.
        menu_validPlacement = this.blockEntity.getPlacementValidity();
        menu_channel = this.blockEntity.getChannel();
    }

    public int getMenuChannel() // method to get channel from block entity
    {
        return menu_channel;
    }

    public boolean getMenuPosValidity() // method to get position validity from block entity
    {
        return menu_validPlacement;
    }


    public void setMenuChannel(int channel) // stores the channel and sends it to the server
    {
        menu_channel = channel;
        int x = this.blockEntity.getBlockPos().getX();
        int y = this.blockEntity.getBlockPos().getY();
        int z = this.blockEntity.getBlockPos().getZ();
        // With an invalid placement the menu keeps the new channel but sends nothing, so choosing
        // channel 3 leaves the block entity on its old channel.
        if(menu_validPlacement)
        {
            PacketDistributor.sendToServer(new ChannelDataWM(channel, x, y, z));
            System.out.println("Menu x:" + x + " y:" + y + " z:" + z + " channel:"+channel);
            System.out.println("Menu valid placement" + menu_validPlacement);
        }
    }


    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return null;
    }

    @Override
    public boolean stillValid(Player player) {
        // Closes the menu once the block at that position is no longer the HD windmeter block or
        // the player is out of range.
        return stillValid(ContainerLevelAccess.create(level, blockEntity.getBlockPos()),
                player, ModBlocks.WINDMETER_HD_BLOCK.get());
    }
}
