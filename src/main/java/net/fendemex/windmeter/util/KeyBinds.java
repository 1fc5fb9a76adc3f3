/*
 * Declares the mod's one key mapping for its interact action, named by translation keys for the
 * action and its controls category, and active only in game.
 */
package net.fendemex.windmeter.util;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

public class KeyBinds {
    public static final String KEY_INTERACT= "key.windmeter.interact";
    public static final String KEY_CATEGORY_WINDMETER= "key.categories.windmeter";

    public static final KeyMapping INTERACT_KEY = new KeyMapping(
            KEY_INTERACT,
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            340, // left shift
            KEY_CATEGORY_WINDMETER
    );
}
