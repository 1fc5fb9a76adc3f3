// Stand-in of Minecraft 1.21.1 (stubs/): the game's shaders, as the GUI and immediate drawing ask for them. Not the game.
package net.minecraft.client.renderer;

public class GameRenderer {
    private static final ShaderInstance POSITION_COLOR_SHADER = new ShaderInstance("position_color");
    private static final ShaderInstance POSITION_TEX_SHADER = new ShaderInstance("position_tex");

    public static ShaderInstance getPositionColorShader() {
        return POSITION_COLOR_SHADER;
    }

    public static ShaderInstance getPositionTexShader() {
        return POSITION_TEX_SHADER;
    }
}
