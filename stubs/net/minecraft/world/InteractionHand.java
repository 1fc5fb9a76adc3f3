// Stand-in of Minecraft 1.21.1 (stubs/): a hand. Not the game.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND, OFF_HAND
}
