// Stand-in of NeoForge FML 4 (stubs/): the values of a loaded config file. Not FML.
package net.neoforged.fml.config;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

record LoadedConfig(Map<List<String>, Object> config, Path path, ModConfig modConfig) implements IConfigSpec.ILoadedConfig {
    @Override
    public void save() {
        synchronized (modConfig) {
            try {
                TomlConfigFile.write(path, config, modConfig.getSpec());
            } catch (IOException e) {
                throw new UncheckedIOException("Failed saving config file " + path, e);
            }
        }
    }
}
