// Stand-in of Minecraft 1.21.1 (stubs/): marks a hostile mob. Not the game.
package net.minecraft.world.entity.monster;

public interface Enemy {
}
