/*
 * Same upgrade sequence as UpgradeWithNameTask, except that the wallpapers come from the customize
 * service's theme list through ApplyServiceResultTask.
 */
package com.melnovio.theme.personalized.home;

import com.obvelia.launcher.ICustomizeService;

final class UpgradeWithServiceTask implements Runnable {
    private final ICustomizeService service;
    private final WallpaperResources wallpaperResources;
    private final WallpaperResources.Callback upgradeCallback;

    @Override
    public final void run() {
        WallpaperResources wallpaperResources = this.wallpaperResources;
        wallpaperResources.beginUpgrade();
        // runs the upgrade only once, guarded by this preference key
        wallpaperResources.upgradeRunner.runOnce(new ApplyServiceResultTask(wallpaperResources, this.service), "is_local_wallpapers_upgraded");
        // Uses the same preference key as UpgradeWithNameTask, so under that guard only one of the
        // two upgrades performs its task.
        wallpaperResources.finishUpgrade();
        wallpaperResources.notifyCallback(this.upgradeCallback);
    }

    UpgradeWithServiceTask(WallpaperResources wallpaperResources, ICustomizeService customizeService) {
        this.wallpaperResources = wallpaperResources;
        this.service = customizeService;
        // No callback is supplied, so notifyCallback gets null.
        this.upgradeCallback = null;
    }
}
