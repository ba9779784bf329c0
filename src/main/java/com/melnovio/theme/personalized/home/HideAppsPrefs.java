package com.melnovio.theme.personalized.home;

import java.util.List;

/**
 * The hidden apps, kept as short component strings in the launcher preferences, and the salt
 * that prefixes the unlock pattern before it is hashed.
 */
public final class HideAppsPrefs {

    public static final String salt = "hide_apps_pattern:";

    private static final String KEY_HIDDEN_APPS = "hide_apps_hidden_components";
    private static final String KEY_PATTERN = "hide_apps_pattern";

    private HideAppsPrefs() {
    }

    public static List<String> getHiddenPackages() {
        return PrefsManager.get().getStringList(KEY_HIDDEN_APPS);
    }

    public static List<String> getHiddenApps() {
        return getHiddenPackages();
    }

    public static boolean isHidden(String component) {
        return getHiddenPackages().contains(component);
    }

    public static void setHidden(String component, boolean hidden) {
        List<String> list = getHiddenPackages();
        list.remove(component);
        if (hidden) {
            list.add(component);
        }
        PrefsManager.get().putStringList(KEY_HIDDEN_APPS, list);
    }

    /** The salted hash of the unlock pattern, or null before one is set. */
    public static String getPattern() {
        return PrefsManager.get().getString(KEY_PATTERN, null);
    }

    public static void setPattern(String hash) {
        PrefsManager.get().putString(KEY_PATTERN, hash);
    }

    /** An uninstalled app leaves the hidden list. */
    public static void onAppUninstalled(String component) {
        List<String> hidden = getHiddenPackages();
        if (hidden.remove(component)) {
            PrefsManager.get().putStringList(KEY_HIDDEN_APPS, hidden);
        }
    }
}
