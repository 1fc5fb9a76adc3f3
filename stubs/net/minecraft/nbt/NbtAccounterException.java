// Stand-in of Minecraft 1.21.1 (stubs/): thrown when NBT being read goes past its accounter's limits. Not the game.
package net.minecraft.nbt;

public class NbtAccounterException extends RuntimeException {
    public NbtAccounterException(String message) {
        super(message);
    }
}
