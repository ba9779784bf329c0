package com.melnovio.theme.personalized.home;

/**
 * What the wallpaper page's config allows. The page's tabs are, by position, the config
 * sections Hot, New, Live and 3D of "Wallpapers".
 */
public final class WallpaperConfigUtils {
    private static final String[] TAB_SECTIONS = {"Hot", "New", "Live", "3D"};

    private WallpaperConfigUtils() {
    }

    /** Whether the tab at position may carry a badge: config lists wallpapers for it. */
    public static boolean getBadge(int position) {
        return position >= 0 && position < TAB_SECTIONS.length
                && !ConfigReader.getList("Wallpapers", TAB_SECTIONS[position]).isEmpty();
    }
}
