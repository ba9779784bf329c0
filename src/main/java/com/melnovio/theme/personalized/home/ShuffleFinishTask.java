package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.customize.onetap.OneTapWallpaperView;

/** Ends the shuffle spin; the shuffler then reports to the view's target. */
final class ShuffleFinishTask implements Runnable {
    private final OneTapWallpaperView view;

    ShuffleFinishTask(OneTapWallpaperView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        if (view.shuffler != null) {
            view.shuffler.updateEndFrame();
        }
    }
}
