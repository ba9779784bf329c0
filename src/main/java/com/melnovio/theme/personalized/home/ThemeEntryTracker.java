package com.melnovio.theme.personalized.home;

/**
 * Where the user opened a theme from (push, folder, app drawer, search, recommendation...): logged
 * with the theme's package.
 */
public final class ThemeEntryTracker {

    private ThemeEntryTracker() {
    }

    public static void trackEntry(String themePackage, String source) {
        Analytics.logEvent("Theme_Entry_Clicked", "Theme", themePackage, "From", source);
    }
}
