/*
 * Queries the wallpaper provider for rows of type 0. If the query yields no cursor or no rows, it
 * fills WallpaperResources with the default wallpapers; existing rows leave the list untouched.
 */
package com.melnovio.theme.personalized.home;

import android.database.Cursor;

import com.melnovio.theme.personalized.home.customize.WallpaperProvider;

final class EmptyWallpaperCheckTask implements Runnable {
    private final WallpaperResources wallpaperResources;

    @Override
    public final void run() {
        Cursor cursor = this.wallpaperResources.resolver.query(WallpaperProvider.CONTENT_URI, null, "type=?", new String[]{"0"}, null);
        try {
            // A null cursor is treated the same as an empty result.
            if (cursor == null) {
                this.wallpaperResources.setWallpapers(WallpaperResources.getDefaults());
            } else if (cursor.getCount() == 0) {
                this.wallpaperResources.setWallpapers(WallpaperResources.getDefaults());
            }
        } finally {
            // Closing in finally releases the cursor even if setWallpapers throws.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    EmptyWallpaperCheckTask(WallpaperResources wallpaperResources) {
        this.wallpaperResources = wallpaperResources;
    }
}
