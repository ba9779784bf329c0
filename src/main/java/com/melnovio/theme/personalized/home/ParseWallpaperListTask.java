/*
 * Builds a fresh wallpaper list filtered by the given name and installs it in WallpaperResources.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.customize.WallpaperInfo;

import java.util.ArrayList;

final class ParseWallpaperListTask implements Runnable {
    private final String name;
    private final WallpaperResources wallpaperResources;

    @Override
    public final void run() {
        ArrayList<WallpaperInfo> wallpapers = new ArrayList<>();
        // A null name is passed on as an empty string, so filterWallpapers gets no null from here.
        WallpaperResources.filterWallpapers(wallpapers, (this.name == null ? "" : this.name));
        // The filtered list replaces any previous wallpapers.
        this.wallpaperResources.setWallpapers(wallpapers);
    }

    ParseWallpaperListTask(WallpaperResources wallpaperResources, String string) {
        this.wallpaperResources = wallpaperResources;
        this.name = string;
    }
}
