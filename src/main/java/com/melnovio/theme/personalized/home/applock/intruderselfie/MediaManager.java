package com.melnovio.theme.personalized.home.applock.intruderselfie;

import java.io.File;

/** Deletes saved pictures. */
public final class MediaManager {
    private static final MediaManager INSTANCE = new MediaManager();

    public static MediaManager getInstance() {
        return INSTANCE;
    }

    public static boolean deleteImage(String path) {
        return path != null && new File(path).delete();
    }
}
