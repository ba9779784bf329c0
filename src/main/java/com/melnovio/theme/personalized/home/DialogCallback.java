package com.melnovio.theme.personalized.home;

import android.graphics.Bitmap;

import com.melnovio.theme.personalized.home.customize.onetap.FadingViewEndListener;
import com.melnovio.theme.personalized.home.customize.onetap.OneTapWallpaperView;

/**
 * Receives the downloaded shuffle wallpaper: previews it on the desktop, fades the panel's preview
 * over and applies it after the configured trigger time unless the user acts first.
 */
public final class DialogCallback implements OneTapWallpaperManager.BitmapCallback {
    private final OneTapWallpaperView.WallpaperTarget target;

    public DialogCallback(OneTapWallpaperView.WallpaperTarget target) {
        this.target = target;
    }

    @Override
    public final void onBitmap(Bitmap bitmap) {
        OneTapWallpaperView view = target.outer;
        if (bitmap == null) {
            OneTapWallpaperView.onShuffleFailed(view);
            return;
        }
        OneTapWallpaperView.setShuffledBitmap(view, bitmap);
        OneTapWallpaperView.markApplied(view);
        Analytics.logEvent("Wallpaper_Shuffle_Used", new String[]{"Type", "Success"});
        DesktopLauncher.getLauncher(view.getContext()).wallpaperLayout.preview(bitmap, new ShowPanelTask(view));
        OneTapWallpaperView.getPreviewView(view).animate().alpha(0.0f).setDuration(200)
                .setListener(new FadingViewEndListener(target)).start();
        view.timeoutHandler.sendEmptyMessageDelayed(5000, OneTapWallpaperView.getShuffleTriggerTime(view) * 1000L);
    }
}
