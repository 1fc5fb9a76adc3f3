// Stand-in of NeoForge 21.1 (stubs/): a mod's config specification, its builder and its values. Not NeoForge.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import net.neoforged.fml.config.IConfigSpec;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ModConfigSpec implements IConfigSpec {
    private static final Logger LOGGER = LoggerFactory.getLogger(ModConfigSpec.class);

    private final Map<List<String>, ValueSpec> spec;
    private final Map<List<String>, String> levelComments;
    private final List<ConfigValue<?>> values;
    @Nullable
    private ILoadedConfig loadedConfig;

    private ModConfigSpec(Map<List<String>, ValueSpec> spec, Map<List<String>, String> levelComments,
            List<ConfigValue<?>> values) {
        this.spec = Collections.unmodifiableMap(new LinkedHashMap<>(spec));
        this.levelComments = Map.copyOf(levelComments);
        this.values = List.copyOf(values);
    }

    /** Every value's spec by its path, in the order they were defined. */
    public Map<List<String>, ValueSpec> getSpec() {
        return spec;
    }

    @Nullable
    public String getLevelComment(List<String> path) {
        return levelComments.get(path);
    }

    /** Writes the loaded values, with any changes made by {@link ConfigValue#set}, to the config file. */
    public void save() {
        if (loadedConfig == null) {
            throw new IllegalStateException("Cannot save config value before config is loaded");
        }
        loadedConfig.save();
    }

    @Override
    public boolean correct(Map<List<String>, Object> config) {
        Map<List<String>, Object> corrected = new LinkedHashMap<>();
        boolean changed = false;
        for (Map.Entry<List<String>, ValueSpec> entry : spec.entrySet()) {
            String name = String.join(".", entry.getKey());
            Object raw = config.get(entry.getKey());
            Object value = entry.getValue().correct(raw);
            if (value != raw) {
                changed = true;
                if (raw == null) {
                    LOGGER.debug("Missing config value {} set to its default, {}", name, value);
                } else {
                    LOGGER.warn("Incorrect config value {} corrected from {} to {}", name, raw, value);
                }
            }
            corrected.put(entry.getKey(), value);
        }
        for (List<String> path : config.keySet()) {
            if (!spec.containsKey(path)) {
                changed = true;
                LOGGER.warn("Unknown config value {} removed", String.join(".", path));
            }
        }
        config.clear();
        config.putAll(corrected);
        return changed;
    }

    @Override
    @Nullable
    public String getComment(List<String> path) {
        ValueSpec value = spec.get(path);
        return value != null ? value.getComment() : levelComments.get(path);
    }

    @Override
    public void acceptConfig(@Nullable ILoadedConfig config) {
        loadedConfig = config;
        values.forEach(ConfigValue::clearCache);
    }

    private static List<String> split(String path) {
        return Arrays.asList(path.split("\\."));
    }

    public static class Builder {
        private final Map<List<String>, ValueSpec> spec = new LinkedHashMap<>();
        private final Map<List<String>, String> levelComments = new HashMap<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final List<String> currentPath = new ArrayList<>();
        @Nullable
        private String comment;
        @Nullable
        private String translation;

        /** The comment of the next value defined or section pushed; several strings become several lines. */
        public Builder comment(String... comment) {
            this.comment = String.join("\n", comment);
            return this;
        }

        public Builder translation(String translationKey) {
            this.translation = translationKey;
            return this;
        }

        /** Enters the section {@code path} (dots separate nested sections). */
        public Builder push(String path) {
            currentPath.addAll(split(path));
            if (comment != null) {
                levelComments.put(List.copyOf(currentPath), comment);
            }
            comment = null;
            // Drops the pending translation key here, whereas NeoForge keeps it as the section's
            // translation key.
            translation = null;
            return this;
        }

        public Builder pop() {
            return pop(1);
        }

        public Builder pop(int count) {
            if (count > currentPath.size()) {
                throw new IllegalArgumentException(
                        "Attempted to pop " + count + " elements when only " + currentPath.size() + " are on the stack");
            }
            for (int i = 0; i < count; i++) {
                currentPath.removeLast();
            }
            return this;
        }

        public <T> ConfigValue<T> define(String path, T defaultValue) {
            Class<?> type = defaultValue.getClass();
            return add(new ConfigValue<>(fullPath(path), defaultValue), type::isInstance, null, null);
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(fullPath(path), defaultValue), Boolean.class::isInstance, null, null);
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            Range<Integer> range = range(Integer.class, path, defaultValue, min, max);
            return add(new IntValue(fullPath(path), defaultValue), range::test, range, range.describe());
        }

        public LongValue defineInRange(String path, long defaultValue, long min, long max) {
            Range<Long> range = range(Long.class, path, defaultValue, min, max);
            return add(new LongValue(fullPath(path), defaultValue), range::test, range, range.describe());
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            Range<Double> range = range(Double.class, path, defaultValue, min, max);
            return add(new DoubleValue(fullPath(path), defaultValue), range::test, range, range.describe());
        }

        /** The file holds the constant's name; any case is accepted. */
        public <E extends Enum<E>> EnumValue<E> defineEnum(String path, E defaultValue) {
            Class<E> type = defaultValue.getDeclaringClass();
            E[] constants = type.getEnumConstants();
            Predicate<Object> validator = o -> type.isInstance(o) || o instanceof String name
                    && Arrays.stream(constants).anyMatch(c -> c.name().equalsIgnoreCase(name));
            String allowed = Arrays.stream(constants).map(Enum::name).collect(Collectors.joining(", ", "Allowed Values: ", ""));
            return add(new EnumValue<>(fullPath(path), defaultValue, type), validator, null, allowed);
        }

        public ModConfigSpec build() {
            ModConfigSpec built = new ModConfigSpec(spec, levelComments, values);
            values.forEach(value -> value.spec = built);
            return built;
        }

        private List<String> fullPath(String path) {
            List<String> result = new ArrayList<>(currentPath);
            result.addAll(split(path));
            return List.copyOf(result);
        }

        private static <V extends Comparable<? super V>> Range<V> range(Class<V> type, String path, V defaultValue,
                V min, V max) {
            if (min.compareTo(max) > 0) {
                throw new IllegalArgumentException("Range min " + min + " is above max " + max + " for " + path);
            }
            Range<V> range = new Range<>(type, min, max);
            if (!range.test(defaultValue)) {
                throw new IllegalArgumentException(
                        "Default value " + defaultValue + " of " + path + " is outside " + range.describe());
            }
            return range;
        }

        private <V extends ConfigValue<?>> V add(V value, Predicate<Object> validator, @Nullable Range<?> range,
                @Nullable String note) {
            List<String> path = value.getPath();
            if (spec.containsKey(path)) {
                throw new IllegalArgumentException("Config value " + String.join(".", path) + " is defined twice");
            }
            String text = comment == null ? note : note == null ? comment : comment + "\n" + note;
            spec.put(path, new ValueSpec(text, translation, value.getDefault(), validator, range));
            values.add(value);
            comment = null;
            translation = null;
            return value;
        }
    }

    /** What a value accepts: its comment (with its range or allowed values), default and range. */
    public static class ValueSpec {
        @Nullable
        private final String comment;
        @Nullable
        private final String translationKey;
        private final Object defaultValue;
        private final Predicate<Object> validator;
        @Nullable
        private final Range<?> range;

        private ValueSpec(@Nullable String comment, @Nullable String translationKey, Object defaultValue,
                Predicate<Object> validator, @Nullable Range<?> range) {
            this.comment = comment;
            this.translationKey = translationKey;
            this.defaultValue = defaultValue;
            this.validator = validator;
            this.range = range;
        }

        @Nullable
        public String getComment() {
            return comment;
        }

        @Nullable
        public String getTranslationKey() {
            return translationKey;
        }

        /** The bounds of a value defined in a range, else null. */
        @Nullable
        @SuppressWarnings("unchecked")
        public <V extends Comparable<? super V>> Range<V> getRange() {
            return (Range<V>) range;
        }

        public Object getDefault() {
            return defaultValue;
        }

        /** The same object when it is valid; a number out of range clamped into it; else the default. */
        private Object correct(@Nullable Object raw) {
            if (raw == null) {
                return defaultValue;
            }
            if (validator.test(raw)) {
                return raw;
            }
            Object clamped = range != null ? range.correct(raw) : null;
            return clamped != null ? clamped : defaultValue;
        }
    }

    public static class Range<V extends Comparable<? super V>> {
        private final Class<V> type;
        private final V min;
        private final V max;

        private Range(Class<V> type, V min, V max) {
            this.type = type;
            this.min = min;
            this.max = max;
        }

        public V getMin() {
            return min;
        }

        public V getMax() {
            return max;
        }

        /**
         * In range and of the value's type; an integer literal also passes for a long or double value. A long
         * never passes for an int value, so that it gets narrowed by {@link #correct}.
         */
        private boolean test(Object value) {
            V v = coerce(value);
            return v != null && v.compareTo(min) >= 0 && v.compareTo(max) <= 0
                    && !(type == Integer.class && value instanceof Long);
        }

        @Nullable
        private V correct(Object value) {
            V v = coerce(value);
            if (v == null) {
                return null;
            }
            return v.compareTo(min) < 0 ? min : v.compareTo(max) > 0 ? max : v;
        }

        @Nullable
        private V coerce(Object value) {
            if (type.isInstance(value)) {
                return type.cast(value);
            }
            if (value instanceof Integer || value instanceof Long) {
                long l = ((Number) value).longValue();
                if (type == Long.class) {
                    return type.cast(l);
                }
                if (type == Double.class) {
                    return type.cast((double) l);
                }
                if (type == Integer.class) {
                    return type.cast(Math.clamp(l, Integer.MIN_VALUE, Integer.MAX_VALUE));
                }
            }
            return null;
        }

        /**
         * Always prints both bounds, whereas NeoForge writes an int range that ends at
         * Integer.MAX_VALUE or Integer.MIN_VALUE as "> min" or "< max".
         */
        private String describe() {
            return "Range: " + min + " ~ " + max;
        }
    }

    /**
     * One value of a config. {@link #get} reads the loaded config (and caches what it read until the config
     * is loaded again); {@link #set} changes the loaded value in memory only, unchecked; {@link #save} writes
     * the file.
     */
    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final T defaultValue;
        @Nullable
        private ModConfigSpec spec;
        @Nullable
        private T cachedValue;

        private ConfigValue(List<String> path, T defaultValue) {
            this.path = path;
            this.defaultValue = defaultValue;
        }

        public List<String> getPath() {
            return path;
        }

        @Override
        public T get() {
            ILoadedConfig loaded = loaded("get");
            T value = cachedValue;
            if (value == null) {
                Object raw = loaded.config().get(path);
                value = raw == null ? defaultValue : convert(raw);
                cachedValue = value;
            }
            return value;
        }

        public T getDefault() {
            return defaultValue;
        }

        public void set(T value) {
            Objects.requireNonNull(value, "value");
            loaded("set").config().put(path, value);
            cachedValue = value;
        }

        public void save() {
            loaded("save");
            spec.save();
        }

        @SuppressWarnings("unchecked")
        T convert(Object raw) {
            return (T) raw;
        }

        private void clearCache() {
            cachedValue = null;
        }

        private ILoadedConfig loaded(String action) {
            if (spec == null) {
                throw new IllegalStateException("Cannot " + action + " config value before spec is built");
            }
            if (spec.loadedConfig == null) {
                throw new IllegalStateException("Cannot " + action + " config value before config is loaded");
            }
            return spec.loadedConfig;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        private BooleanValue(List<String> path, boolean defaultValue) {
            super(path, defaultValue);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private IntValue(List<String> path, int defaultValue) {
            super(path, defaultValue);
        }

        @Override
        Integer convert(Object raw) {
            return ((Number) raw).intValue();
        }
    }

    public static class LongValue extends ConfigValue<Long> {
        private LongValue(List<String> path, long defaultValue) {
            super(path, defaultValue);
        }

        @Override
        Long convert(Object raw) {
            return ((Number) raw).longValue();
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        private DoubleValue(List<String> path, double defaultValue) {
            super(path, defaultValue);
        }

        @Override
        Double convert(Object raw) {
            return ((Number) raw).doubleValue();
        }
    }

    public static class EnumValue<E extends Enum<E>> extends ConfigValue<E> {
        private final Class<E> type;

        private EnumValue(List<String> path, E defaultValue, Class<E> type) {
            super(path, defaultValue);
            this.type = type;
        }

        @Override
        E convert(Object raw) {
            if (type.isInstance(raw)) {
                return type.cast(raw);
            }
            for (E constant : type.getEnumConstants()) {
                if (constant.name().equalsIgnoreCase(raw.toString())) {
                    return constant;
                }
            }
            return getDefault();
        }
    }
}
