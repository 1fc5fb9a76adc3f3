// Stand-in of NeoForge FML 4 (stubs/): looks up the registered configs. Not FML.
package net.neoforged.fml.config;

import java.util.List;
import java.util.Set;

public final class ModConfigs {
    private ModConfigs() {
    }

    public static Set<ModConfig> getConfigSet(ModConfig.Type type) {
        return ConfigTracker.INSTANCE.configSet(type);
    }

    public static List<ModConfig> getModConfigs(String modId) {
        return ConfigTracker.INSTANCE.modConfigs(modId);
    }
}
