/*
 * Click listener that asks the OnlineWallpaperListView it holds to refresh on every click.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.customize.view.OnlineWallpaperListView;

public final class RefreshClickListener implements View.OnClickListener {
    private final OnlineWallpaperListView listView;

    public RefreshClickListener(OnlineWallpaperListView listView) {
        this.listView = listView;
    }

    @Override
    public final void onClick(View view) {
        listView.refresh();
    }
}
