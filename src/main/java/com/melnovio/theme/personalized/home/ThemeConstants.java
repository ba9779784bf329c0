package com.melnovio.theme.personalized.home;

/**
 * Theme constants: themeKey is the key of the theme the launcher ships with, its own package (the
 * key under which the time it was set is recorded at the first launch).
 */
public final class ThemeConstants {
    public static final String themeKey = AppContext.getAppContext().getPackageName();

    private ThemeConstants() {
    }
}
