// Stand-in of NeoForge FML 4 (stubs/): one config file of a mod. Not FML.
package net.neoforged.fml.config;

import java.nio.file.Path;
import java.util.Locale;

import net.neoforged.fml.ModContainer;

import org.jetbrains.annotations.Nullable;

public final class ModConfig {
    private final Type type;
    private final IConfigSpec spec;
    private final ModContainer container;
    private final String fileName;
    @Nullable
    LoadedConfig loadedConfig;

    ModConfig(Type type, IConfigSpec spec, ModContainer container, String fileName) {
        this.type = type;
        this.spec = spec;
        this.container = container;
        this.fileName = fileName;
    }

    public Type getType() {
        return type;
    }

    public String getFileName() {
        return fileName;
    }

    public IConfigSpec getSpec() {
        return spec;
    }

    public String getModId() {
        return container.getModId();
    }

    ModContainer getContainer() {
        return container;
    }

    /** The file this config was loaded from; throws if it is not loaded. */
    public Path getFullPath() {
        if (loadedConfig == null) {
            throw new IllegalStateException("Cannot call getFullPath() on non-loaded config");
        }
        return loadedConfig.path();
    }

    public enum Type {
        COMMON, CLIENT, SERVER, STARTUP;

        public String extension() {
            return name().toLowerCase(Locale.ROOT);
        }
    }
}
