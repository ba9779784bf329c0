/*
 * Runnable that switches an OnlineWallpaperListView from its loading view to its content view by
 * changing the two views' visibility in one run.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;
import com.melnovio.theme.personalized.home.customize.view.OnlineWallpaperListView;

public final class SwitchViewsRunnable implements Runnable {
    private final OnlineWallpaperListView listView;

    public SwitchViewsRunnable(OnlineWallpaperListView listView) {
        this.listView = listView;
    }

    @Override
    public final void run() {
        // INVISIBLE, so the loading view keeps its layout space.
        listView.loadingView.setVisibility(View.INVISIBLE);
        listView.contentView.setVisibility(View.VISIBLE);
    }
}
