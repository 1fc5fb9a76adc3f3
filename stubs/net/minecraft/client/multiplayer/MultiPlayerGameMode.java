// Stand-in of Minecraft 1.21.1 (stubs/): what the player does, run on the client level first and then sent to
// the server, which does it again on its level, as the game does. Not the game.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;
    private final ClientPacketListener connection;

    public MultiPlayerGameMode(Minecraft minecraft, ClientPacketListener connection) {
        this.minecraft = minecraft;
        this.connection = connection;
    }

    public InteractionResult useItemOn(LocalPlayer player, InteractionHand hand, BlockHitResult hitResult) {
        ItemStack stack = player.getItemInHand(hand);
        InteractionResult result = ServerPlayerGameMode.useItemOnBothSides(player, minecraft.level, stack, hand, hitResult);
        connection.getConnection().sendToServer(server -> server.handleUseItemOn(hand, hitResult));
        return result;
    }

    public InteractionResult useItem(LocalPlayer player, InteractionHand hand) {
        connection.getConnection().sendToServer(server -> server.handleUseItem(hand));
        ItemStack stack = player.getItemInHand(hand);
        InteractionResultHolder<ItemStack> result = stack.use(minecraft.level, player, hand);
        if (result.getObject() != stack) {
            player.setItemInHand(hand, result.getObject());
        }
        return result.getResult();
    }

    /** A left click on a block: the block's attack here, then on the server, which breaks it if it breaks at once. */
    public boolean startDestroyBlock(BlockPos pos, Direction face) {
        BlockState state = minecraft.level.getBlockState(pos);
        if (!state.isAir()) {
            state.attack(minecraft.level, pos, minecraft.player);
        }
        connection.getConnection().sendToServer(server -> server.handleStartDestroyBlock(pos));
        return true;
    }

    /** Breaks the block on the client (no onRemove there, as in the game) and asks the server to break it. */
    public boolean destroyBlock(BlockPos pos) {
        BlockState state = minecraft.level.getBlockState(pos);
        if (state.isAir()) {
            return false;
        }
        connection.getConnection().sendToServer(server -> server.handleDestroyBlock(pos));
        state.getBlock().playerWillDestroy(minecraft.level, pos, state, minecraft.player);
        return minecraft.level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL | 8);
    }

    /** Selects a hotbar slot here and on the server. */
    public void selectSlot(int slot) {
        minecraft.player.getInventory().selected = slot;
        connection.getConnection().sendToServer(server -> server.handleSetCarriedItem(slot));
    }
}
