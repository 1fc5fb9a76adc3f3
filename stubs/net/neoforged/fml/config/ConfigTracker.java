// Stand-in of NeoForge FML 4 (stubs/): the configs every mod registered. Not FML. (placeholder: the config helper fills it)
package net.neoforged.fml.config;

import net.neoforged.fml.ModContainer;

public class ConfigTracker {
    public static final ConfigTracker INSTANCE = new ConfigTracker();

    public ModConfig registerConfig(ModConfig.Type type, IConfigSpec spec, ModContainer container, String fileName) {
        throw new UnsupportedOperationException("placeholder");
    }
}
