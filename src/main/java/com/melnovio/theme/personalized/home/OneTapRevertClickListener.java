/*
 * Click handler that does nothing during a shuffle; otherwise it removes messages with what 5000
 * from the view's timeoutHandler, logs an analytics event and has the view reload its bitmap.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.customize.onetap.OneTapWallpaperView;

public final class OneTapRevertClickListener implements View.OnClickListener {

    private final OneTapWallpaperView view;

    public OneTapRevertClickListener(OneTapWallpaperView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        OneTapWallpaperView view = this.view;
        if (!view.shuffling) {
            view.timeoutHandler.removeMessages(5000);
            Analytics.logEvent("Wallpaper_Shuffle_Revert_Btn_Clicked");
            view.reloadBitmap();
        }
    }
}
