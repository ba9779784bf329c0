/*
 * Runnable that applies a wallpaper id and then opens its preview screen. Action 1 builds the
 * WallpaperInfo as local and action 2 as online. The apply step runs only while the page's adapter
 * is non-null, but the preview opens either way. Any other action does nothing.
 */
package com.melnovio.theme.personalized.home;

import android.app.Activity;

import com.melnovio.theme.personalized.home.customize.WallpaperInfo;
import com.melnovio.theme.personalized.home.customize.activity.WallpaperPreviewActivity;
import com.melnovio.theme.personalized.home.customize.view.OnlineWallpaperPage;

public final class WallpaperActionTask implements Runnable {
    private final int action;
    private final OnlineWallpaperPage page;
    private final String wallpaperId;

    public WallpaperActionTask(OnlineWallpaperPage onlineWallpaperPage, int action, String wallpaperId) {
        page = onlineWallpaperPage;
        this.action = action;
        this.wallpaperId = wallpaperId;
    }

    @Override
    public final void run() {
        OnlineWallpaperPage onlineWallpaperPage = page;
        int actionType = action;
        String id = wallpaperId;
        // A page without an adapter skips only the apply step.
        if (onlineWallpaperPage.adapter != null) {
            switch (actionType) {
                case 1:
                    WallpaperApplier.apply(WallpaperInfo.fromLocal(id));
                    break;
                case 2:
                    WallpaperApplier.apply(WallpaperInfo.fromOnline(id));
                    break;
            }
        }
        switch (actionType) {
            case 1:
                // The page's context is cast to Activity, so the page must sit inside an Activity.
                WallpaperPreviewActivity.previewWallpaper((Activity) onlineWallpaperPage.getContext(), WallpaperInfo.fromLocal(id));
                return;
            case 2:
                WallpaperPreviewActivity.previewWallpaper((Activity) onlineWallpaperPage.getContext(), WallpaperInfo.fromOnline(id));
                return;
            default:
                return;
        }
    }
}
