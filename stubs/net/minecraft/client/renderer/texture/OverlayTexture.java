// Stand-in of Minecraft 1.21.1 (stubs/): packed overlay values (hurt flash, white flash). Not the game.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    public static final int NO_OVERLAY = pack(0, 10);

    public static int pack(int u, int v) {
        return u | v << 16;
    }
}
