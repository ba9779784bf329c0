/*
 * Replaces the wallpaper list of a WallpaperResources with the theme list loaded through the
 * customize service given at construction.
 */
package com.melnovio.theme.personalized.home;

import com.obvelia.launcher.ICustomizeService;

final class ApplyServiceResultTask implements Runnable {
    private final ICustomizeService service;
    private final WallpaperResources wallpaperResources;

    @Override
    public final void run() {
        // Loading and setting both run on whichever thread executes this task;
        // UpgradeWithServiceTask hands it to runOnce.
        this.wallpaperResources.setWallpapers(WallpaperResources.loadThemeList(this.service));
    }

    ApplyServiceResultTask(WallpaperResources wallpaperResources, ICustomizeService customizeService) {
        this.wallpaperResources = wallpaperResources;
        this.service = customizeService;
    }
}
