package com.melnovio.theme.personalized.home;

import java.io.File;

/**
 * Relative folder paths of the local wallpaper files.
 */
public final class WallpaperPaths {
    /**
     * Root folder of the live wallpapers.
     */
    public static final String LIVE_PATH = "wallpapers" + File.separator + "live";

    /**
     * Folder paths of the wallpaper groups.
     */
    public static final class FolderPaths {
        /**
         * Root folder of the regular wallpapers.
         */
        public static final String LOCAL_PATH = "wallpapers" + File.separator + "local";
        /**
         * Same value as the outer LIVE_PATH. ShaderTextureCache.load resolves live wallpaper
         * folders through this constant, so the two must stay equal.
         */
        public static final String LIVE_PATH = "wallpapers" + File.separator + "live";
        /**
         * Root folder of the lucky wallpapers.
         */
        public static final String LUCKY_PATH = "wallpapers" + File.separator + "lucky";
    }

}
