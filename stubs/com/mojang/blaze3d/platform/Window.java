// Stand-in of Minecraft 1.21.1 (stubs/): the game window, a size and a GUI scale; it shows nothing. Not the game.
package com.mojang.blaze3d.platform;

public final class Window {
    private final int guiScaledWidth;
    private final int guiScaledHeight;

    /** A window of the given framebuffer size at the given GUI scale. */
    public Window(int width, int height, int guiScale) {
        this.guiScaledWidth = (int) Math.ceil((double) width / guiScale);
        this.guiScaledHeight = (int) Math.ceil((double) height / guiScale);
    }

    public int getGuiScaledWidth() {
        return guiScaledWidth;
    }

    public int getGuiScaledHeight() {
        return guiScaledHeight;
    }
}
