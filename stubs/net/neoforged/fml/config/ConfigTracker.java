// Stand-in of NeoForge FML 4 (stubs/): the configs every mod registered, loaded from their files. Not FML.
package net.neoforged.fml.config;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.config.ModConfigEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConfigTracker {
    public static final ConfigTracker INSTANCE = new ConfigTracker();
    private static final Logger LOGGER = LoggerFactory.getLogger(ConfigTracker.class);

    private final Map<String, ModConfig> fileMap = new LinkedHashMap<>();
    private final Map<ModConfig.Type, Set<ModConfig>> configSets = new EnumMap<>(ModConfig.Type.class);
    private final Map<String, List<ModConfig>> configsByMod = new LinkedHashMap<>();

    private ConfigTracker() {
        for (ModConfig.Type type : ModConfig.Type.values()) {
            configSets.put(type, new LinkedHashSet<>());
        }
    }

    /**
     * A STARTUP config is only recorded here, and this stub loads it only when loadConfigs is
     * called for STARTUP; FML instead loads a STARTUP config from the config folder as soon as it
     * is registered.
     */
    public synchronized ModConfig registerConfig(ModConfig.Type type, IConfigSpec spec, ModContainer container,
            String fileName) {
        ModConfig existing = fileMap.get(fileName);
        if (existing != null) {
            throw new IllegalStateException("Config file " + fileName + " is already registered by mod " + existing.getModId());
        }
        ModConfig config = new ModConfig(type, spec, container, fileName);
        fileMap.put(fileName, config);
        configSets.get(type).add(config);
        configsByMod.computeIfAbsent(container.getModId(), id -> new ArrayList<>()).add(config);
        LOGGER.debug("Config file {} for {} tracking", fileName, container.getModId());
        return config;
    }

    /**
     * Loads every config of {@code type} from {@code configDir/<fileName>}: a missing file is written from
     * the defaults, and a file whose values need correcting is written back corrected. Then posts
     * {@link ModConfigEvent.Loading} for each on its mod's bus.
     */
    public void loadConfigs(ModConfig.Type type, Path configDir) {
        // Each file is read once per call; this stub watches no files and never posts
        // ModConfigEvent.Reloading, while FML reloads a config whose file changes and posts
        // Reloading for it.
        for (ModConfig config : configSet(type)) {
            loadConfig(config, configDir.resolve(config.getFileName()));
            config.getContainer().getEventBus().post(new ModConfigEvent.Loading(config));
        }
    }

    /** Posts {@link ModConfigEvent.Unloading} for every loaded config of {@code type}, then drops its values. */
    public void unloadConfigs(ModConfig.Type type) {
        for (ModConfig config : configSet(type)) {
            if (config.loadedConfig != null) {
                config.getContainer().getEventBus().post(new ModConfigEvent.Unloading(config));
                synchronized (config) {
                    config.getSpec().acceptConfig(null);
                    config.loadedConfig = null;
                }
            }
        }
    }

    synchronized Set<ModConfig> configSet(ModConfig.Type type) {
        return Collections.unmodifiableSet(new LinkedHashSet<>(configSets.get(type)));
    }

    synchronized List<ModConfig> modConfigs(String modId) {
        return List.copyOf(configsByMod.getOrDefault(modId, List.of()));
    }

    private static void loadConfig(ModConfig config, Path file) {
        synchronized (config) {
            try {
                boolean exists = Files.exists(file);
                Map<List<String>, Object> values = exists ? TomlConfigFile.read(file) : new LinkedHashMap<>();
                if (config.getSpec().correct(values) || !exists) {
                    if (exists) {
                        LOGGER.warn("Configuration file {} is not correct. Correcting", file);
                    } else {
                        LOGGER.info("Creating config file {} from its defaults", file);
                    }
                    TomlConfigFile.write(file, values, config.getSpec());
                }
                LoadedConfig loaded = new LoadedConfig(values, file, config);
                config.loadedConfig = loaded;
                config.getSpec().acceptConfig(loaded);
                LOGGER.debug("Loaded config file {}", file);
            } catch (IOException | IllegalArgumentException e) {
                throw new IllegalStateException("Failed loading config file " + config.getFileName() + " of type "
                        + config.getType() + " for modid " + config.getModId() + ": " + e.getMessage(), e);
            }
        }
    }
}
