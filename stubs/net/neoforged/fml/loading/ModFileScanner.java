// Stand-in of NeoForge FML 4 (stubs/): finds the mods on the class path by their META-INF/neoforge.mods.toml
// and the classes beside it, as FML scans a mod file. Not FML.
package net.neoforged.fml.loading;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public final class ModFileScanner {
    private static final Pattern MOD_ID = Pattern.compile("^\\s*modId\\s*=\\s*\"([^\"]+)\"");

    private ModFileScanner() {
    }

    /** One mod file: its id (the first [[mods]] entry), the lines of its mods.toml and its class names. */
    public record ModFile(String modId, List<String> tomlLines, List<String> classNames) {
        /** The mod ids of the dependencies declared with type = "required". */
        public List<String> requiredDependencies() {
            List<String> required = new ArrayList<>();
            String current = null;
            for (String line : tomlLines) {
                String t = line.strip();
                if (t.startsWith("[")) {
                    current = null;
                }
                Matcher m = MOD_ID.matcher(t);
                if (m.find()) {
                    current = m.group(1);
                }
                // A dependency counts only if its line reads exactly type="required" once spaces
                // are removed, and only if it comes after the entry's double-quoted modId line.
                // FML parses the TOML, so it also honours single quotes, a trailing comment or
                // type placed before modId. FML also checks versionRange and side, which are
                // ignored here.
                if (current != null && !current.equals(modId) && t.replace(" ", "").equals("type=\"required\"")) {
                    required.add(current);
                    current = null;
                }
            }
            return required;
        }
    }

    public static List<ModFile> scan(ClassLoader loader) throws IOException {
        List<ModFile> files = new ArrayList<>();
        var tomls = loader.getResources("META-INF/neoforge.mods.toml");
        while (tomls.hasMoreElements()) {
            URL toml = tomls.nextElement();
            List<String> lines = readLines(toml);
            String modId = modIdOf(lines);
            if (modId != null) {
                files.add(new ModFile(modId, lines, classNamesBeside(toml)));
            }
        }
        return files;
    }

    public static String modIdOf(URL toml) {
        try {
            return modIdOf(readLines(toml));
        } catch (IOException e) {
            return null;
        }
    }

    private static String modIdOf(List<String> lines) {
        for (String line : lines) {
            Matcher m = MOD_ID.matcher(line);
            if (m.find()) {
                return m.group(1);
            }
        }
        return null;
    }

    private static List<String> readLines(URL url) throws IOException {
        try (BufferedReader r = new BufferedReader(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8))) {
            return r.lines().toList();
        }
    }

    private static List<String> classNamesBeside(URL toml) throws IOException {
        try {
            String s = toml.toString();
            if (s.startsWith("jar:")) {
                String jar = s.substring(4, s.indexOf("!/"));
                try (FileSystem fs = FileSystems.newFileSystem(Path.of(new URL(jar).toURI()), Map.of())) {
                    return classNamesUnder(fs.getPath("/"));
                }
            }
            return classNamesUnder(Path.of(toml.toURI()).getParent().getParent());
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
    }

    private static List<String> classNamesUnder(Path root) throws IOException {
        List<String> names = new ArrayList<>();
        try (Stream<Path> walk = Files.walk(root)) {
            walk.filter(p -> p.toString().endsWith(".class") && !p.getFileName().toString().equals("module-info.class"))
                    .forEach(p -> {
                        String rel = root.relativize(p).toString().replace('\\', '/');
                        names.add(rel.substring(0, rel.length() - ".class".length()).replace('/', '.'));
                    });
        }
        Collections.sort(names);
        return names;
    }
}
