/*
 * Click handler for shuffling that does nothing while a shuffle is already running. When
 * isEligible holds and the view has a shuffler, it sets shuffling, starts the shuffler and
 * schedules ShuffleFinishTask; when not eligible it calls startShuffle instead. In both cases the
 * click time is saved.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.customize.onetap.OneTapWallpaperView;

public final class OneTapShuffleClickListener implements View.OnClickListener {

    private final OneTapWallpaperView view;

    public OneTapShuffleClickListener(OneTapWallpaperView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        OneTapWallpaperView view = this.view;
        if (!view.shuffling) {
            view.timeoutHandler.removeMessages(5000);
            if (OneTapWallpaperView.isEligible()) {
                if (view.shuffler != null) {
                    view.shuffling = true;
                    view.shuffler.start();
                    // If eligible but there is no shuffler, nothing starts and only the click time
                    // is stored.
                    ThreadUtils.postDelayed(new ShuffleFinishTask(view), 3500L);
                }
            } else {
                view.startShuffle();
            }
            PrefsManager.getInstance(AppContext.DEFAULT_PREFS).putLong("one_tap_wallpaper_click_time", System.currentTimeMillis());
        }
    }
}
