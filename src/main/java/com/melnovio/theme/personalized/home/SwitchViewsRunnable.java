package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.customize.view.OnlineWallpaperListView;

public final class SwitchViewsRunnable implements Runnable {
    private final OnlineWallpaperListView listView;

    public SwitchViewsRunnable(OnlineWallpaperListView listView) {
        this.listView = listView;
    }

    @Override
    public final void run() {
        // 4 is View.INVISIBLE, so the loading view keeps its layout space. 0 is View.VISIBLE.
        listView.loadingView.setVisibility(4);
        listView.contentView.setVisibility(0);
    }
}
