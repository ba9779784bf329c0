/*
 * Starts a wallpaper upload from UploadWallpaperActivity. When uploads are allowed and a file is
 * pending, it logs the click, shows a non-cancelable loading dialog and schedules
 * UploadDelayedTask.
 */
package com.melnovio.theme.personalized.home;

import android.os.Handler;
import android.view.View;

import com.melnovio.theme.personalized.home.customize.activity.UploadWallpaperActivity;

public final class UploadClickListener implements View.OnClickListener {
    private final UploadWallpaperActivity activity;

    @Override
    public final void onClick(View view) {
        UploadWallpaperActivity uploadWallpaperActivity = this.activity;
        // Clicks are ignored while canUpload is false or no file is pending.
        if (uploadWallpaperActivity.canUpload && uploadWallpaperActivity.pendingFile != null) {
            Analytics.logEvent("Wallpaper_Userupload_Btn_Clicked");
            uploadWallpaperActivity.loadingDialog = LoadingDialog.create(uploadWallpaperActivity, "Uploading...");
            uploadWallpaperActivity.loadingDialog.show();
            uploadWallpaperActivity.loadingDialog.setCancelable(false);
            // new Handler() binds to the looper of the clicking thread, here the UI thread. The
            // task runs after 1200 ms.
            new Handler().postDelayed(new UploadDelayedTask(uploadWallpaperActivity), 1200L);
        }
    }

    public UploadClickListener(UploadWallpaperActivity uploadWallpaperActivity) {
        this.activity = uploadWallpaperActivity;
    }
}
