/*
 * Backs the screen of a TX20 propeller anemometer block with a menu that has no item slots. Both
 * constructors end in the one that copies the block entity's placement validity and channel into
 * the menu's own fields once. The screen reads those copies through the getters and changes the
 * channel through setMenuChannel, which sends it with the block's position to the server only if
 * placement was valid when the menu opened.
 */
package net.fendemex.windmeter.screen.custon;

import net.fendemex.windmeter.block.ModBlocks;
import net.fendemex.windmeter.block.entity.TX20PropAnemometerBlockEntity;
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

public class TX20PropAnemometerMenu extends AbstractContainerMenu {
    public final TX20PropAnemometerBlockEntity blockEntity;
    private final Level level;
    /**
     * Copied from the block entity when the menu opens; after that only setMenuChannel changes it,
     * and the block entity is not read again.
     */
    public int menu_channel = 0;
    /**
     * Set once when the menu opens; channel changes leave the client only while it is true.
     */
    public boolean menu_validPlacement = false;

    public TX20PropAnemometerMenu(int containerId, Inventory inv, FriendlyByteBuf extraData) {
        // The position read from the buffer must name a loaded TX20 propeller anemometer block entity. The
        // other constructor casts and dereferences it.
        this(containerId, inv, inv.player.level().getBlockEntity(extraData.readBlockPos()));
    }

    public TX20PropAnemometerMenu(int containerId, Inventory inv, BlockEntity entity) {
        super(ModMenuTypes.TX20_PROP_ANEMOMETER_MENU.get(), containerId);
        blockEntity = ((TX20PropAnemometerBlockEntity) entity);
        this.level = inv.player.level();
        menu_validPlacement = blockEntity.getPlacementValidity();
        menu_channel = blockEntity.getChannel();
    }

    public int getMenuChannel(){
        return menu_channel;
    }
    public boolean getMenuPosValidity(){
        return menu_validPlacement;
    }

    /**
     * The local copy changes even when nothing is sent, so getMenuChannel shows the new value
     * either way. With valid placement, channel 2 on a block at -4, 80, 9 sends ChannelDataWM(2,
     * -4, 80, 9).
     */
    public void setMenuChannel(int channel){
        menu_channel = channel;
        int x = blockEntity.getBlockPos().getX();
        int y = blockEntity.getBlockPos().getY();
        int z = blockEntity.getBlockPos().getZ();
        if (menu_validPlacement){
            PacketDistributor.sendToServer(new ChannelDataWM(channel, x,y,z));
            System.out.println("Menu x:" + x + " y:" + y + " z:" + z + " channel:" + channel);
        }
    }



    @Override
    public ItemStack quickMoveStack(Player playerIn, int index) {
        return null;
    }

    @Override
    public boolean stillValid(Player player) {
        // The menu stays open only while the player is in range and the block at this position is
        // still a TX20 propeller anemometer block.
        return stillValid(ContainerLevelAccess.create(level, blockEntity.getBlockPos()),
                player, ModBlocks.TX20_PROP_ANEMOMETER_BLOCK.get());
    }

}
