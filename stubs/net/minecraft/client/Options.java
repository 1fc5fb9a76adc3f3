// Stand-in of Minecraft 1.21.1 (stubs/): the client's options, at the game's defaults. Not the game.
package net.minecraft.client;

public class Options {
    public boolean hideGui;
    private final OptionInstance<Integer> renderDistance = new OptionInstance<>("options.renderDistance", 12);

    public OptionInstance<Integer> renderDistance() {
        return renderDistance;
    }
}
