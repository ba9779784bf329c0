package com.melnovio.theme.personalized.home;

import java.util.concurrent.TimeUnit;

/**
 * How often the badge on the Wallpaper icon comes back: Application/WallpaperBadge/IntervalHours
 * in config, 3 days by default.
 */
public final class WallpaperBadgeConfig {
    private WallpaperBadgeConfig() {
    }

    public static long getBadgeInterval() {
        return TimeUnit.HOURS.toMillis(ConfigReader.getInt(72, "Application", "WallpaperBadge", "IntervalHours"));
    }
}
