/*
 * Save listener that, when a wallpaper is saved while a started shuffle is running, calls the
 * shuffler's updateEndFrame and clears started, so later saves are ignored until started is set
 * again.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.customize.onetap.OneTapWallpaperView;

public final class OneTapRefreshListener implements OneTapWallpaperManager.SaveListener {

    private final OneTapWallpaperView view;

    public OneTapRefreshListener(OneTapWallpaperView view) {
        this.view = view;
    }

    @Override
    public final void onSaved() {
        OneTapWallpaperView view = this.view;
        if (view.shuffling && view.started && view.shuffler != null) {
            view.shuffler.updateEndFrame();
            view.started = false;
        }
    }
}
