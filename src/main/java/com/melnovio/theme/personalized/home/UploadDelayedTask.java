/*
 * Ends the upload wait by setting UploadDismissListener on the loading dialog and then dismissing
 * it, so the saving work runs from the dismiss callback.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.customize.activity.UploadWallpaperActivity;

final class UploadDelayedTask implements Runnable {
    private final UploadWallpaperActivity activity;

    @Override
    public final void run() {
        UploadWallpaperActivity uploadWallpaperActivity = this.activity;
        // The listener must be set before dismissing so that this dismissal triggers it.
        uploadWallpaperActivity.loadingDialog.setOnDismissListener(new UploadDismissListener(uploadWallpaperActivity));
        uploadWallpaperActivity.loadingDialog.dismissInternal(false);
    }

    UploadDelayedTask(UploadWallpaperActivity uploadWallpaperActivity) {
        this.activity = uploadWallpaperActivity;
    }
}
