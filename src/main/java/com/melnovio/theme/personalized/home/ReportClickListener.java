/*
 * Click handler that opens the report-reason screen for the wallpaper being previewed. It
 * refreshes the host first, then passes the wallpaper's URL along as an intent extra.
 */
package com.melnovio.theme.personalized.home;

import android.content.Intent;
import android.view.View;

import com.melnovio.theme.personalized.home.customize.activity.WallpaperPreviewActivity;
import com.melnovio.theme.personalized.home.customize.activity.report.SelectReportReasonActivity;

public final class ReportClickListener implements View.OnClickListener {
    private final WallpaperPreviewActivity activity;

    public ReportClickListener(WallpaperPreviewActivity previewActivity) {
        this.activity = previewActivity;
    }

    @Override
    public final void onClick(View view) {
        WallpaperPreviewActivity previewActivity = this.activity;
        previewActivity.host.refresh();
        Intent intent = new Intent(previewActivity, SelectReportReasonActivity.class);
        // Only the URL is passed, under this key, so it is the report screen's sole link to the
        // wallpaper.
        intent.putExtra("INTENT_KEY_WALLPAPER_URL", previewActivity.wallpaper.getUrl());
        previewActivity.startActivity(intent);
        // The second argument of 0 means the outgoing screen plays no animation.
        previewActivity.overridePendingTransition(R.anim.u, 0);
    }
}
