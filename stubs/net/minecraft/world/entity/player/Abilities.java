// Stand-in of Minecraft 1.21.1 (stubs/): what a player may do. Not the game.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean invulnerable;
    public boolean instabuild;
    public boolean mayBuild = true;
}
