package com.melnovio.theme.personalized.home;

/**
 * Wallpaper badge state as the gift receiver reads it.
 */
public final class WallpaperConfigUtils {
    private WallpaperConfigUtils() {
    }

    /**
     * Whether the badge of feature featureId is up. Only the wallpaper feature (2) keeps one:
     * UpdateWallpaperBadgeWorker sets should_show_package_badge when it shows it.
     */
    public static boolean getBadge(int featureId) {
        return featureId == 2 && PrefsManager.getInstance().getBoolean("should_show_package_badge", false);
    }
}
