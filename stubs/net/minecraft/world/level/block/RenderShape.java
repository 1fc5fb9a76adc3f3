// Stand-in of Minecraft 1.21.1 (stubs/): how a block is drawn. Not the game.
package net.minecraft.world.level.block;

public enum RenderShape {
    INVISIBLE, ENTITYBLOCK_ANIMATED, MODEL
}
