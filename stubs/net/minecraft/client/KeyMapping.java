// Stand-in of Minecraft 1.21.1 with NeoForge 21.1's key contexts (stubs/): a key binding; a run presses it with setDown. Not the game.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.neoforged.neoforge.client.settings.IKeyConflictContext;

public class KeyMapping {
    private final String name;
    private final String category;
    private final InputConstants.Key key;
    private final IKeyConflictContext conflictContext;
    private boolean isDown;

    public KeyMapping(String name, IKeyConflictContext conflictContext, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.category = category;
        this.key = type.getOrCreate(keyCode);
        this.conflictContext = conflictContext;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public InputConstants.Key getKey() {
        return key;
    }

    /** NeoForge: the key counts as down only while its context is active. */
    public boolean isDown() {
        return isDown && conflictContext.isActive();
    }

    public void setDown(boolean down) {
        this.isDown = down;
    }
}
