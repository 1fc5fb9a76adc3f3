// Stand-in of NeoForge FML 4 (stubs/): a config specification. Not FML.
package net.neoforged.fml.config;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * A config file's values are held as a map from each value's path (section names, then key) to the
 * value, in file order.
 */
public interface IConfigSpec {
    /**
     * Brings {@code config} in line with this spec, in place: missing values and values of the wrong
     * type become their defaults, values out of range are clamped, unknown ones are removed and the
     * order becomes the spec's. Returns whether any value had to change.
     */
    boolean correct(Map<List<String>, Object> config);

    /** The comment written above the value or section at {@code path}, lines split by '\n'; or null. */
    @Nullable
    String getComment(List<String> path);

    /** Hands the spec its loaded config, or null when the config is unloaded. */
    void acceptConfig(@Nullable ILoadedConfig config);

    interface ILoadedConfig {
        Map<List<String>, Object> config();

        /** Writes {@link #config()} to the file. */
        void save();
    }
}
