package com.melnovio.theme.personalized.home;

import java.util.List;

/**
 * App-config reads whose getConfig takes only the path; the other reads are ConfigReader's.
 */
public final class AppConfig {

    private AppConfig() {
    }

    /** The value at path, of the type the caller expects; null when missing. */
    @SuppressWarnings("unchecked")
    public static <T> T getConfig(String... path) {
        return (T) ConfigReader.readValue(path);
    }

    public static boolean getBoolean(boolean def, String... path) {
        return ConfigReader.getBoolean(def, path);
    }

    public static boolean readConfig(boolean def, String... path) {
        return ConfigReader.getBoolean(def, path);
    }

    public static int getInt(int def, String... path) {
        return ConfigReader.getInt(def, path);
    }

    public static String readString(String def, String... path) {
        return ConfigReader.getString(def, path);
    }

    public static List<?> getList(String... path) {
        return ConfigReader.getList(path);
    }
}
