package com.melnovio.theme.personalized.home;

import java.util.Map;

/**
 * App-config reads whose getConfig and getBoolean take only the path (the value, or false when
 * missing); the other reads are ConfigReader's.
 */
public final class ConfigReader2 {

    private ConfigReader2() {
    }

    /** The value at path, of the type the caller expects; null when missing. */
    @SuppressWarnings("unchecked")
    public static <T> T getConfig(String... path) {
        return (T) ConfigReader.readValue(path);
    }

    public static boolean getBoolean(String... path) {
        return ConfigReader.getBoolean(false, path);
    }

    public static <T> T getConfigValue(T def, String... path) {
        return ConfigReader.getValue(def, path);
    }

    public static int getInt(int def, String... path) {
        return ConfigReader.getInt(def, path);
    }

    public static Map<String, ?> getMap(String... path) {
        return ConfigReader.getMap(path);
    }
}
