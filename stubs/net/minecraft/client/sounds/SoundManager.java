// Stand-in of Minecraft 1.21.1 (stubs/): plays no sound; it records each one the player would hear. Not the game.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    private final List<SoundInstance> played = new ArrayList<>();

    public void play(SoundInstance sound) {
        played.add(sound);
    }

    /** Every sound played, oldest first. */
    public List<SoundInstance> getPlayedSounds() {
        return played;
    }
}
