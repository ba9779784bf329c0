package com.melnovio.theme.personalized.home;

/**
 * Posted when a placement's config has no remote theme URL: cancels the placement's queued theme
 * download, so no finished download records a theme for it again.
 */
final class ThemeManager$4 implements Runnable {
    private final ThemeManager themeManager;
    private final String placementName;

    ThemeManager$4(ThemeManager themeManager, String placementName) {
        this.themeManager = themeManager;
        this.placementName = placementName;
    }

    @Override
    public final void run() {
        themeManager.downloadQueue.cancelByTag(placementName);
    }
}
