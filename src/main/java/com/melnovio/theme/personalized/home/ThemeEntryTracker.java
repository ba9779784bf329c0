package com.melnovio.theme.personalized.home;

/**
 * Records through which entry (push, campaign, search, folder, app drawer...) the user reached a
 * theme's store page.
 */
public final class ThemeEntryTracker {
    private ThemeEntryTracker() {
    }

    public static void recordEntry(String themePackage, String entry) {
        Analytics.logEvent("Theme_Entry_Clicked", "Entry", entry, "Theme", String.valueOf(themePackage));
    }
}
