/*
 * Returns the PreferenceStore string stored under the given key, passing an empty string as the
 * default.
 */
package com.melnovio.theme.personalized.home;

public final class ConfigReader3 {
    public static String getConfig(String key) {
        return PreferenceStore.getInstance().getString(key, "");
    }
}
