package com.melnovio.theme.personalized.home;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads values out of nested config maps by a path of keys, with a default for a missing or
 * mistyped value. The methods without a map read the app config (AppContext.getConfig()).
 */
public class ConfigValueReader {

    /** The value at path in map, or null. */
    public static Object readValue(Map<String, ?> map, String... path) {
        Object value = map;
        for (String key : path) {
            if (!(value instanceof Map)) {
                return null;
            }
            value = ((Map<?, ?>) value).get(key);
        }
        return value;
    }

    public static Object readValue(String... path) {
        return readValue(AppContext.getConfig(), path);
    }

    /** The value at path converted to def's type (numbers, booleans and strings from text). */
    @SuppressWarnings("unchecked")
    static <T> T convert(Object value, T def) {
        if (value == null) {
            return def;
        }
        if (def == null) {
            return (T) value;
        }
        try {
            if (def instanceof String) {
                return (value instanceof Map || value instanceof List) ? def : (T) String.valueOf(value);
            }
            if (def instanceof Boolean) {
                if (value instanceof Boolean) {
                    return (T) value;
                }
                String text = String.valueOf(value).trim();
                if ("true".equalsIgnoreCase(text) || "yes".equalsIgnoreCase(text)) {
                    return (T) Boolean.TRUE;
                }
                if ("false".equalsIgnoreCase(text) || "no".equalsIgnoreCase(text)) {
                    return (T) Boolean.FALSE;
                }
                return def;
            }
            if (def instanceof Number) {
                Number number = value instanceof Number ? (Number) value
                    : Double.valueOf(String.valueOf(value).trim());
                if (def instanceof Integer) {
                    return (T) Integer.valueOf(number.intValue());
                }
                if (def instanceof Long) {
                    return (T) Long.valueOf(number.longValue());
                }
                if (def instanceof Float) {
                    return (T) Float.valueOf(number.floatValue());
                }
                return (T) Double.valueOf(number.doubleValue());
            }
            return def.getClass().isInstance(value) ? (T) value : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    // App config, default first.

    public static <T> T getValue(T def, String... path) { return convert(readValue(path), def); }
    public static <T> T getConfig(T def, String... path) { return getValue(def, path); }
    public static <T> T getConfigValue(T def, String... path) { return getValue(def, path); }
    public static <T> T readConfig(T def, String... path) { return getValue(def, path); }
    public static String read(String def, String... path) { return getValue(def, path); }
    public static String getString(String def, String... path) { return getValue(def, path); }
    public static String optString(String def, String... path) { return getValue(def, path); }
    public static String readString(String def, String... path) { return getValue(def, path); }
    public static String getStringConfig(String def, String... path) { return getValue(def, path); }
    public static boolean getBoolean(boolean def, String... path) { return getValue(def, path); }
    public static boolean readBoolean(boolean def, String... path) { return getValue(def, path); }
    public static boolean optBoolean(boolean def, String... path) { return getValue(def, path); }
    public static boolean isEnabled(boolean def, String... path) { return getValue(def, path); }
    public static boolean getBooleanConfig(boolean def, String... path) { return getValue(def, path); }
    public static int getInt(int def, String... path) { return getValue(def, path); }
    public static int readInt(int def, String... path) { return getValue(def, path); }
    public static int getConfigInt(int def, String... path) { return getValue(def, path); }
    public static int getCoins(int def, String... path) { return getValue(def, path); }
    public static long getLong(long def, String... path) { return getValue(def, path); }
    public static float getFloat(float def, String... path) { return getValue(def, path); }

    public static Map<String, ?> getMap(String... path) {
        return getMap(AppContext.getConfig(), path);
    }

    public static Map<String, ?> getConfigMap(String... path) {
        return getMap(path);
    }

    public static List<?> getList(String... path) {
        return getList(AppContext.getConfig(), path);
    }

    public static List<String> getStringList(String... path) {
        List<String> strings = new ArrayList<>();
        for (Object item : getList(path)) {
            strings.add(String.valueOf(item));
        }
        return strings;
    }

    /** The config list at path (its items may be lists again). */
    @SuppressWarnings("rawtypes")
    public static List parseLists(String... path) {
        return getList(path);
    }

    /** Reloads the app config from its asset and tells listeners it changed. */
    public static void load() {
        AppContext app = AppContext.getInstance();
        if (app != null) {
            app.loadConfig();
        }
    }

    // Any map.

    public static String getString(Map<String, ?> map, String... path) {
        Object value = readValue(map, path);
        return value == null ? null : String.valueOf(value);
    }

    public static String getStringByPath(Map<String, ?> map, String def, String... path) {
        return convert(readValue(map, path), def);
    }

    public static int readInt(Map<String, ?> map, int def, String... path) {
        return convert(readValue(map, path), def);
    }

    public static boolean readBoolean(Map<String, ?> map, boolean def, String... path) {
        return convert(readValue(map, path), def);
    }

    @SuppressWarnings("unchecked")
    public static Map<String, ?> getMap(Map<String, ?> map, String... path) {
        Object value = readValue(map, path);
        return value instanceof Map ? (Map<String, ?>) value : new HashMap<String, Object>();
    }

    public static Map<String, ?> readMap(Map<String, ?> map, String... path) {
        return getMap(map, path);
    }

    public static List<?> getList(Map<String, ?> map, String... path) {
        Object value = readValue(map, path);
        return value instanceof List ? (List<?>) value : Collections.emptyList();
    }

    public static List<?> readList(Map<String, ?> map, String... path) {
        return getList(map, path);
    }

    /** Copies source into target; nested maps are merged key by key, other values replaced. */
    @SuppressWarnings("unchecked")
    public static void mergeInto(Map<String, Object> target, Map<String, ?> source) {
        if (target == null || source == null) {
            return;
        }
        for (Map.Entry<String, ?> entry : source.entrySet()) {
            Object old = target.get(entry.getKey());
            if (old instanceof Map && entry.getValue() instanceof Map) {
                Map<String, Object> copy = new HashMap<>((Map<String, Object>) old);
                mergeInto(copy, (Map<String, ?>) entry.getValue());
                target.put(entry.getKey(), copy);
            } else {
                target.put(entry.getKey(), entry.getValue());
            }
        }
    }

    public static void merge(Map<String, Object> target, Map<String, ?> source) {
        mergeInto(target, source);
    }
}
