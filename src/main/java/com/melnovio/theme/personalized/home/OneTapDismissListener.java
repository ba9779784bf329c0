/*
 * Click handler that does nothing during a shuffle; otherwise it removes messages with what 5000
 * from the view's timeoutHandler, applies the wallpaper and hides the panel.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.customize.onetap.OneTapWallpaperView;

public final class OneTapDismissListener implements View.OnClickListener {

    private final OneTapWallpaperView view;

    public OneTapDismissListener(OneTapWallpaperView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        OneTapWallpaperView view = this.view;
        if (!view.shuffling) {
            view.timeoutHandler.removeMessages(5000);
            view.applyWallpaper();
            view.hidePanel();
        }
    }
}
