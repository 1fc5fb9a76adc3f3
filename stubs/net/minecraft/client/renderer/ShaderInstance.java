// Stand-in of Minecraft 1.21.1 (stubs/): a shader, known by its name; nothing is compiled. Not the game.
package net.minecraft.client.renderer;

public class ShaderInstance {
    private final String name;

    public ShaderInstance(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
