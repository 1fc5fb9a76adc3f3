// Stand-in of Minecraft 1.21.1 (stubs/): packed light values. Not the game.
package net.minecraft.client.renderer;

public class LightTexture {
    /** Full block and sky light, packed. */
    public static final int FULL_BRIGHT = 15728880;
}
