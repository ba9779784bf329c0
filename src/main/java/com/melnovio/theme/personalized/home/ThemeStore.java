package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The launcher-side theme state behind CustomizeService: the applied theme, its reload, and a
 * small per-theme meta store (a meta string and the time it was saved).
 */
public final class ThemeStore {
    private static final String PREFS = "theme_store";
    private static final String TIME_SUFFIX = ".time";

    private static SharedPreferences prefs() {
        return AppContext.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The package of the theme the launcher shows, the launcher's own package by default. */
    public static String getCurrentTheme() {
        AppEnvironment launcherContext = AppEnvironment.getInstance();
        if (launcherContext != null && launcherContext.themeState.currentTheme != null) {
            return launcherContext.themeState.currentTheme.packageName;
        }
        return ThemeRepository.defaultThemeId();
    }

    /** The launcher reloads with the theme and then sends THEME_RELOAD_FINISHED. */
    public static void applyTheme(Context context, String theme) {
        AppEnvironment.getInstance().applyTheme(theme, -1);
    }

    /** Marks the next system wallpaper change as ours, so the launcher does not record it. */
    public static void prepareWallpaperChange() {
        PrefsManager.getInstance(AppContext.DEFAULT_PREFS).putBoolean("pref_key_set_wallpaper_from_exchange_wallpaper", true);
    }

    public static long getThemeTimestamp(String theme) {
        return prefs().getLong(theme + TIME_SUFFIX, 0L);
    }

    /** The saved meta of the theme, or metaUrl when none is saved. */
    public static String getThemeMeta(String theme, String metaUrl) {
        return prefs().getString(theme, metaUrl);
    }

    public static void saveThemeMeta(String theme, String metaUrl) {
        prefs().edit().putString(theme, metaUrl).putLong(theme + TIME_SUFFIX, System.currentTimeMillis()).apply();
    }

    public static void clearThemeMeta() {
        prefs().edit().clear().apply();
    }

    public static void clearCache() {
        clearThemeMeta();
    }

    /** Rereads the installed theme packages. */
    public static void reloadThemes() {
        ThemeRepository.loadThemes(true);
    }

    public static void syncThemes() {
        reloadThemes();
    }

    /** Package names of the installed themes. */
    public static List getThemeList() {
        List<String> names = new ArrayList<>();
        for (ThemeItem theme : ThemeRepository.getInstalledThemes()) {
            names.add(theme.packageName);
        }
        return names;
    }

    /** Each installed theme's package name with its saved meta. */
    public static Map getThemeMap() {
        Map<String, String> map = new HashMap<>();
        for (Object name : getThemeList()) {
            map.put((String) name, getThemeMeta((String) name, null));
        }
        return map;
    }

    /** Goes back to the launcher's own theme. */
    public static void resetThemes() {
        applyTheme(AppContext.getAppContext(), ThemeRepository.defaultThemeId());
    }

    public static void release() {
    }
}
