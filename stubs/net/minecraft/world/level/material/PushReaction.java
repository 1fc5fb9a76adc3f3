// Stand-in of Minecraft 1.21.1 (stubs/): what a piston does to a block. Not the game.
package net.minecraft.world.level.material;

public enum PushReaction {
    NORMAL, DESTROY, BLOCK, IGNORE, PUSH_ONLY
}
