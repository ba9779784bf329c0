package com.melnovio.theme.personalized.home;

import java.util.List;
import java.util.Map;

/**
 * Reads values from a config map of nested maps, following the keys one level each. A missing key
 * or a value of another type gives the default (or null).
 */
public final class MapReader {
    private MapReader() {
    }

    private static Object find(Map<String, ?> map, String... keys) {
        Object value = map;
        for (String key : keys) {
            if (!(value instanceof Map)) {
                return null;
            }
            value = ((Map<?, ?>) value).get(key);
        }
        return value;
    }

    public static boolean getBoolean(Map<String, ?> map, boolean defaultValue, String... keys) {
        Object value = find(map, keys);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value instanceof String ? Boolean.parseBoolean((String) value) : defaultValue;
    }

    public static int getInt(Map<String, ?> map, int defaultValue, String... keys) {
        Object value = find(map, keys);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value instanceof String ? Integer.parseInt((String) value) : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static float getFloat(Map<String, ?> map, float defaultValue, String... keys) {
        Object value = find(map, keys);
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        try {
            return value instanceof String ? Float.parseFloat((String) value) : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static String getStringOrDefault(Map<String, ?> map, String defaultValue, String... keys) {
        Object value = find(map, keys);
        return value == null || value instanceof Map || value instanceof List ? defaultValue : String.valueOf(value);
    }

    public static String getString(Map<String, ?> map, String... keys) {
        return getStringOrDefault(map, null, keys);
    }

    @SuppressWarnings("unchecked")
    public static Map<String, ?> getMap(Map<String, ?> map, String... keys) {
        Object value = find(map, keys);
        return value instanceof Map ? (Map<String, ?>) value : null;
    }

    public static List getList(Map<String, ?> map, String... keys) {
        Object value = find(map, keys);
        return value instanceof List ? (List) value : null;
    }
}
