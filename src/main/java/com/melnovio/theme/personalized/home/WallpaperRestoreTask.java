package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.desktop.wallpaper.WallpaperLayout;

/** Shows the wallpaper again, reloaded, once the scrolling setting changed (posted to the view). */
public final class WallpaperRestoreTask implements Runnable {

    private final WallpaperLayout layout;

    public WallpaperRestoreTask(WallpaperLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.post(() -> {
            layout.reloadWallpaper();
            layout.restoreVisibility();
        });
    }
}
