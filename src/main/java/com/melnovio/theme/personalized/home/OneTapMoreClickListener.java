/*
 * Click handler that does nothing during a shuffle; otherwise it removes messages with what 5000
 * from timeoutHandler, logs an analytics event, applies the wallpaper and hides the panel, and 250
 * ms later posts OpenMoreWallpapersTask on the view.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.customize.onetap.OneTapWallpaperView;

public final class OneTapMoreClickListener implements View.OnClickListener {

    private final OneTapWallpaperView view;

    public OneTapMoreClickListener(OneTapWallpaperView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        OneTapWallpaperView view = this.view;
        if (!view.shuffling) {
            view.timeoutHandler.removeMessages(5000);
            Analytics.logEvent("Wallpaper_Shuffle_More_Btn_Clicked");
            view.applyWallpaper();
            view.hidePanel();
            view.postDelayed(new OpenMoreWallpapersTask(view), 250L);
        }
    }
}
