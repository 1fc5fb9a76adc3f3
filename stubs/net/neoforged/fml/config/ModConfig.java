// Stand-in of NeoForge FML 4 (stubs/): one config file of a mod. Not FML. (placeholder: the config helper fills it)
package net.neoforged.fml.config;

import java.util.Locale;

public class ModConfig {
    public enum Type {
        COMMON, CLIENT, SERVER, STARTUP;

        public String extension() {
            return name().toLowerCase(Locale.ROOT);
        }
    }
}
