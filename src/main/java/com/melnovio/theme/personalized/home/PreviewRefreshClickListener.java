/*
 * Click handler that asks the preview activity's host object to refresh; nothing from the clicked
 * view is passed, so the host's own refresh decides what changes.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.customize.activity.WallpaperPreviewActivity;

public final class PreviewRefreshClickListener implements View.OnClickListener {
    private final WallpaperPreviewActivity activity;

    public PreviewRefreshClickListener(WallpaperPreviewActivity previewActivity) {
        this.activity = previewActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.host.refresh();
    }
}
