// Stand-in of Minecraft 1.21.1 (stubs/): a cause of damage (only its type's name is kept). Not the game.
package net.minecraft.world.damagesource;

public record DamageSource(String type) {
    public String getMsgId() {
        return type;
    }
}
