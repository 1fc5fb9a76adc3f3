// Stand-in of Minecraft 1.21.1 (stubs/): how much a tooltip shows. Not the game.
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag NORMAL = () -> false;
    TooltipFlag ADVANCED = () -> true;

    boolean isAdvanced();
}
