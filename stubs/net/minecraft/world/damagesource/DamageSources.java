// Stand-in of Minecraft 1.21.1 (stubs/): the level's damage sources. Not the game.
package net.minecraft.world.damagesource;

public class DamageSources {
    private final DamageSource magic = new DamageSource("magic");
    private final DamageSource generic = new DamageSource("generic");

    public DamageSource magic() {
        return magic;
    }

    public DamageSource generic() {
        return generic;
    }
}
