/*
 * Refreshes the launcher's wallpaper layout, hides the view's panel and then stores the given
 * bitmap as the wallpaper through WallpaperCache.
 */
package com.melnovio.theme.personalized.home;

import java.io.IOException;
import android.graphics.Bitmap;

import com.melnovio.theme.personalized.home.customize.onetap.OneTapWallpaperView;

public final class OneTapApplyTask implements Runnable {

    private final OneTapWallpaperView view;
    private final Bitmap bitmap;

    public OneTapApplyTask(OneTapWallpaperView view, Bitmap bitmap) {
        this.view = view;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        OneTapWallpaperView view = this.view;
        Bitmap bitmap = this.bitmap;
        DesktopLauncher.getLauncher(view.getContext()).wallpaperLayout.refresh();
        view.hidePanel();
        // The refresh and the hide happen first, so a failed set is only logged and the panel
        // stays hidden anyway.
        try {
            WallpaperCache.getInstance().setWallpaper(view.getContext(), bitmap);
        } catch (IOException e) {
            ErrorLogger.log(e);
        }
    }
}
