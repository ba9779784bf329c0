package com.melnovio.theme.personalized.home;

/**
 * The launcher's own component: its package is never marked as a newly installed app.
 */
public final class DefaultComponentProvider {

    public static String getComponent() {
        return AppContext.getContext().getPackageName();
    }

    /**
     * Flavor checks, as in AppContext: the daily badge goes on the Theme icon in the theme
     * flavor and on the Wallpaper icon in the wallpaper flavors. This build's flavor is neither.
     */
    public static boolean isThemeEnabled() {
        return "launcherHoroscope".equals("launcherTheme");
    }

    public static boolean isWallpaperEnabled() {
        return AppContext.isWallpaperOrNut();
    }
}
