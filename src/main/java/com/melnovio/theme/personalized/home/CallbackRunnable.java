package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.welcome.CommonChooseWallpaperLayout;

/**
 * Hands the stored callback to CommonChooseWallpaperLayout to run.
 */
public final class CallbackRunnable implements Runnable {

    /**
     * This is final and initialised to null, so run always hands runIfNotNull a null.
     */
    private final Runnable callback = null;

    @Override
    public final void run() {
        CommonChooseWallpaperLayout.runIfNotNull(callback);
    }
}
