// Stand-in of Minecraft 1.21.1 (stubs/): thrown for an invalid id. Not the game.
package net.minecraft.resources;

public class ResourceLocationException extends RuntimeException {
    public ResourceLocationException(String message) {
        super(message);
    }
}
