/*
 * When the upload dialog closes, saves the pending file to the gallery, posts a gallery-saved
 * event, shows a toast and finishes UploadWallpaperActivity.
 */
package com.melnovio.theme.personalized.home;

import android.content.DialogInterface;

import com.melnovio.theme.personalized.home.customize.activity.UploadWallpaperActivity;

final class UploadDismissListener implements DialogInterface.OnDismissListener {
    private final UploadWallpaperActivity activity;

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        UploadWallpaperActivity uploadWallpaperActivity = this.activity;
        // pendingFile is the file UploadClickListener found to be non-null before starting.
        WallpaperResources.getInstance().saveToGallery(uploadWallpaperActivity.pendingFile);
        EventBus.post("NOTIFICATION_WALLPAPER_GALLERY_SAVED");
        ToastUtils.show(R.string.a_v, 0);
        // Finishing comes last, so the event and toast are issued first.
        uploadWallpaperActivity.finish();
    }

    UploadDismissListener(UploadWallpaperActivity uploadWallpaperActivity) {
        this.activity = uploadWallpaperActivity;
    }
}
