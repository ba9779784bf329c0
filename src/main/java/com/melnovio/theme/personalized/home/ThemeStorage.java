package com.melnovio.theme.personalized.home;

import java.io.File;

/** Where the call themes' downloaded media (Gif_N, Mp4_N) are kept. */
public final class ThemeStorage {

    public static File getDirectory() {
        File dir = new File(AppContext.getAppContext().getFilesDir(), "screen_flash");
        dir.mkdirs();
        return dir;
    }

    /** Whether the named media file has been downloaded. */
    public static boolean exists(String fileName) {
        return new File(getDirectory(), fileName).exists();
    }

    public static String resolve(String dir, String fileName) {
        return new File(dir, fileName).getAbsolutePath();
    }
}
