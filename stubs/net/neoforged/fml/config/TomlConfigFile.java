// Stand-in of NeoForge FML 4 (stubs/): reads and writes config files in a subset of TOML. Not FML.
package net.neoforged.fml.config;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The subset: '#' comments, {@code [section.sub]} headers, {@code key = value} lines whose value is a
 * boolean, an integer (decimal, 0x, 0o or 0b), a float (with inf and nan) or a single-line string in
 * double or single quotes. Anything else (arrays, inline tables, multi-line strings) is rejected.
 */
final class TomlConfigFile {
    private static final Pattern BARE_KEY = Pattern.compile("[A-Za-z0-9_-]+");
    private static final Pattern DECIMAL = Pattern.compile("[+-]?\\d+");
    private static final Pattern FLOAT = Pattern.compile("[+-]?\\d+(\\.\\d+)?([eE][+-]?\\d+)?");

    private TomlConfigFile() {
    }

    /** Integers come back as Integer when they fit, else Long; floats as Double. */
    static Map<List<String>, Object> read(Path file) throws IOException {
        Map<List<String>, Object> values = new LinkedHashMap<>();
        List<String> table = List.of();
        List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
        for (int i = 0; i < lines.size(); i++) {
            Cursor line = new Cursor(lines.get(i), i + 1);
            line.skipSpace();
            if (line.atEnd()) {
                continue;
            }
            if (line.peek() == '[') {
                line.pos++;
                if (line.peek() == '[') {
                    throw line.error("arrays of tables are not supported");
                }
                table = line.readKey(']');
                line.pos++;
                line.expectEnd();
                continue;
            }
            List<String> key = line.readKey('=');
            line.pos++;
            Object value = line.readValue();
            line.expectEnd();
            List<String> path = new ArrayList<>(table);
            path.addAll(key);
            // Only the very same path given twice is rejected. TOML also rejects a repeated table
            // header, and a key used both as a value and as a table (such as a.b = 1 beside
            // [a.b]), which this stub reads without complaint.
            if (values.putIfAbsent(List.copyOf(path), value) != null) {
                throw line.error("duplicate key " + String.join(".", path));
            }
        }
        return values;
    }

    /** Writes the values with the spec's comments; each section's values come before its sub-sections. */
    static void write(Path file, Map<List<String>, Object> config, IConfigSpec spec) throws IOException {
        Section root = new Section();
        config.forEach((path, value) -> {
            Section section = root;
            for (String name : path.subList(0, path.size() - 1)) {
                section = section.children.computeIfAbsent(name, n -> new Section());
            }
            section.values.put(path.getLast(), value);
        });
        StringBuilder out = new StringBuilder();
        writeSection(out, root, List.of(), spec);
        Path dir = file.toAbsolutePath().getParent();
        if (dir != null) {
            Files.createDirectories(dir);
        }
        Files.writeString(file, out, StandardCharsets.UTF_8);
    }

    private static void writeSection(StringBuilder out, Section section, List<String> path, IConfigSpec spec) {
        String indent = "\t".repeat(path.size());
        section.values.forEach((key, value) -> {
            List<String> valuePath = append(path, key);
            writeComment(out, spec.getComment(valuePath), indent);
            out.append(indent).append(key(key)).append(" = ").append(value(value, valuePath)).append('\n');
        });
        section.children.forEach((name, child) -> {
            List<String> childPath = append(path, name);
            if (!out.isEmpty()) {
                out.append('\n');
            }
            writeComment(out, spec.getComment(childPath), indent);
            out.append(indent).append('[');
            for (int i = 0; i < childPath.size(); i++) {
                out.append(i == 0 ? "" : ".").append(key(childPath.get(i)));
            }
            out.append("]\n");
            writeSection(out, child, childPath, spec);
        });
    }

    private static void writeComment(StringBuilder out, String comment, String indent) {
        if (comment != null && !comment.isBlank()) {
            for (String line : comment.split("\n", -1)) {
                out.append(indent).append('#').append(line).append('\n');
            }
        }
    }

    private static List<String> append(List<String> path, String name) {
        List<String> result = new ArrayList<>(path);
        result.add(name);
        return List.copyOf(result);
    }

    private static String key(String key) {
        return BARE_KEY.matcher(key).matches() ? key : quote(key);
    }

    private static String value(Object value, List<String> path) {
        return switch (value) {
            case Boolean b -> b.toString();
            case Integer i -> i.toString();
            case Long l -> l.toString();
            case Double d when d.isNaN() -> "nan";
            case Double d when d.isInfinite() -> d > 0 ? "inf" : "-inf";
            case Double d -> d.toString();
            case String s -> quote(s);
            case Enum<?> e -> quote(e.name());
            default -> throw new IllegalArgumentException(
                    "Cannot write config value " + String.join(".", path) + " of type " + value.getClass().getName());
        };
    }

    private static String quote(String text) {
        StringBuilder out = new StringBuilder("\"");
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '"' -> out.append("\\\"");
                case '\\' -> out.append("\\\\");
                case '\n' -> out.append("\\n");
                case '\t' -> out.append("\\t");
                case '\r' -> out.append("\\r");
                default -> {
                    if (c < 0x20 || c == 0x7f) {
                        out.append(String.format("\\u%04x", (int) c));
                    } else {
                        out.append(c);
                    }
                }
            }
        }
        return out.append('"').toString();
    }

    private static final class Section {
        final Map<String, Object> values = new LinkedHashMap<>();
        final Map<String, Section> children = new LinkedHashMap<>();
    }

    private static final class Cursor {
        private final String text;
        private final int lineNumber;
        private int pos;

        Cursor(String text, int lineNumber) {
            this.text = text;
            this.lineNumber = lineNumber;
        }

        char peek() {
            return pos < text.length() ? text.charAt(pos) : '\0';
        }

        boolean atEnd() {
            return pos >= text.length() || text.charAt(pos) == '#';
        }

        void skipSpace() {
            while (pos < text.length() && (text.charAt(pos) == ' ' || text.charAt(pos) == '\t')) {
                pos++;
            }
        }

        void expectEnd() {
            skipSpace();
            if (!atEnd()) {
                throw error("unexpected '" + text.substring(pos) + "'");
            }
        }

        IllegalArgumentException error(String message) {
            return new IllegalArgumentException("line " + lineNumber + ": " + message);
        }

        /** Reads a dotted key up to {@code end}, which it leaves unread. */
        List<String> readKey(char end) {
            List<String> parts = new ArrayList<>();
            while (true) {
                skipSpace();
                char c = peek();
                if (c == '"' || c == '\'') {
                    parts.add(readString());
                } else {
                    int start = pos;
                    while (pos < text.length() && isBareKeyChar(text.charAt(pos))) {
                        pos++;
                    }
                    if (start == pos) {
                        throw error("expected a key");
                    }
                    parts.add(text.substring(start, pos));
                }
                skipSpace();
                if (peek() == end) {
                    return parts;
                }
                if (peek() != '.') {
                    throw error("expected '" + end + "' after key " + String.join(".", parts));
                }
                pos++;
            }
        }

        private static boolean isBareKeyChar(char c) {
            return c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '_' || c == '-';
        }

        Object readValue() {
            skipSpace();
            char c = peek();
            if (c == '"' || c == '\'') {
                return readString();
            }
            if (c == '[' || c == '{') {
                throw error("arrays and inline tables are not supported");
            }
            int start = pos;
            while (pos < text.length() && " \t#".indexOf(text.charAt(pos)) < 0) {
                pos++;
            }
            String token = text.substring(start, pos);
            if (token.equals("true") || token.equals("false")) {
                return Boolean.valueOf(token);
            }
            // Every underscore is removed before parsing, so 1__0 reads as 10 and _1 as 1, while
            // TOML accepts an underscore only between two digits.
            Object number = number(token.replace("_", ""));
            if (number == null) {
                throw error(token.isEmpty() ? "expected a value" : "unsupported value " + token);
            }
            return number;
        }

        private Object number(String token) {
            try {
                String digits = token.startsWith("+") || token.startsWith("-") ? token.substring(1) : token;
                if (digits.equals("inf") || digits.equals("nan")) {
                    double value = digits.equals("nan") ? Double.NaN : Double.POSITIVE_INFINITY;
                    return token.startsWith("-") ? -value : value;
                }
                if (token.startsWith("0x") || token.startsWith("0o") || token.startsWith("0b")) {
                    int radix = token.charAt(1) == 'x' ? 16 : token.charAt(1) == 'o' ? 8 : 2;
                    // Long.parseLong takes a leading sign, so 0x-1 reads as -1 and 0x+1 as 1,
                    // where TOML allows no sign after the prefix.
                    return integer(Long.parseLong(token.substring(2), radix));
                }
                // Leading zeros pass both patterns, so 007 reads as 7 and 01.5 as 1.5, though TOML
                // rejects leading zeros.
                if (DECIMAL.matcher(token).matches()) {
                    return integer(Long.parseLong(token));
                }
                if (FLOAT.matcher(token).matches()) {
                    return Double.parseDouble(token);
                }
            } catch (NumberFormatException e) {
                throw error("bad number " + token);
            }
            return null;
        }

        private static Object integer(long value) {
            if (value == (int) value) {
                return Integer.valueOf((int) value);
            }
            return Long.valueOf(value);
        }

        private String readString() {
            char quote = text.charAt(pos);
            if (text.startsWith(String.valueOf(quote).repeat(3), pos)) {
                throw error("multi-line strings are not supported");
            }
            pos++;
            StringBuilder out = new StringBuilder();
            // Characters other than escapes are copied as they stand, so control characters other
            // than tab are taken raw, whereas TOML requires them escaped in basic strings and
            // forbids them in literal strings.
            while (pos < text.length() && text.charAt(pos) != quote) {
                char c = text.charAt(pos++);
                if (c == '\\' && quote == '"') {
                    out.append(escape());
                } else {
                    out.append(c);
                }
            }
            if (pos >= text.length()) {
                throw error("unterminated string");
            }
            pos++;
            return out.toString();
        }

        private String escape() {
            char c = peek();
            pos++;
            return switch (c) {
                case 'b' -> "\b";
                case 't' -> "\t";
                case 'n' -> "\n";
                case 'f' -> "\f";
                case 'r' -> "\r";
                case '"' -> "\"";
                case '\\' -> "\\";
                case 'u', 'U' -> {
                    int length = c == 'u' ? 4 : 8;
                    if (pos + length > text.length()) {
                        throw error("bad unicode escape");
                    }
                    try {
                        int codePoint = Integer.parseInt(text.substring(pos, pos + length), 16);
                        pos += length;
                        yield Character.toString(codePoint);
                    } catch (IllegalArgumentException e) {
                        throw error("bad unicode escape");
                    }
                }
                default -> throw error("bad escape \\" + c);
            };
        }
    }
}
