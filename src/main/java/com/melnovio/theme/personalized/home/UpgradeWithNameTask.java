/*
 * Runs the one-time local wallpaper upgrade by rebuilding the list from a theme name. The work
 * sits between beginUpgrade and finishUpgrade, and then the callback is notified.
 */
package com.melnovio.theme.personalized.home;

public final class UpgradeWithNameTask implements Runnable {
    private final String themeName;
    private final WallpaperResources wallpaperResources;
    private final WallpaperResources.Callback upgradeCallback;

    @Override
    public final void run() {
        WallpaperResources wallpaperResources = this.wallpaperResources;
        wallpaperResources.beginUpgrade();
        // runs the upgrade only once, guarded by this preference key
        wallpaperResources.upgradeRunner.runOnce(new ParseWallpaperListTask(wallpaperResources, this.themeName), "is_local_wallpapers_upgraded");
        // Reached after runOnce returns, whether or not the parse task ran this time.
        wallpaperResources.finishUpgrade();
        wallpaperResources.notifyCallback(this.upgradeCallback);
    }

    public UpgradeWithNameTask(WallpaperResources wallpaperResources, String string) {
        this.wallpaperResources = wallpaperResources;
        this.themeName = string;
        // The callback is always null, so notifyCallback receives null.
        this.upgradeCallback = null;
    }
}
