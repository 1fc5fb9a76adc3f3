// Stand-in of Minecraft 1.21.1 (stubs/): the en_us language table, read from every
// assets/<namespace>/lang/en_us.json on the class path. Not the game.
package net.minecraft.locale;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Language {
    private static volatile Language instance;
    private final Map<String, String> table = new HashMap<>();

    public static Language getInstance() {
        if (instance == null) {
            synchronized (Language.class) {
                if (instance == null) {
                    instance = load();
                }
            }
        }
        return instance;
    }

    /** Reads the language files again, as a resource reload does. */
    public static void reload() {
        instance = load();
    }

    private static Language load() {
        Language language = new Language();
        try {
            // Only class-path roots that carry a neoforge.mods.toml are read, so the game's own
            // minecraft en_us entries are absent here, unlike the game, whose default table is
            // built from them.
            var roots = Language.class.getClassLoader().getResources("META-INF/neoforge.mods.toml");
            while (roots.hasMoreElements()) {
                URL toml = roots.nextElement();
                String base = toml.toString().substring(0, toml.toString().length() - "META-INF/neoforge.mods.toml".length());
                String namespace = net.neoforged.fml.loading.ModFileScanner.modIdOf(toml);
                if (namespace == null) {
                    continue;
                }
                try (Reader reader = new InputStreamReader(new URL(base + "assets/" + namespace + "/lang/en_us.json").openStream(), StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    json.entrySet().forEach(e -> language.table.put(e.getKey(), e.getValue().getAsString()));
                } catch (IOException missing) {
                    // a mod without a language file
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return language;
    }

    public boolean has(String key) {
        return table.containsKey(key);
    }

    public String getOrDefault(String key) {
        return table.getOrDefault(key, key);
    }
}
