/*
 * Deferred job that tells the app manager to update the wallpaper badge right away and then
 * reports success.
 */
package com.melnovio.theme.personalized.home.schedule.workmanager;

import com.melnovio.theme.personalized.home.AppManager;
import com.melnovio.theme.personalized.home.BaseWorker;

public class UpdateWallpaperBadgeDelayWorker extends BaseWorker {

    @Override
    public final int doWork() {
        AppManager.getInstance().updateWallpaperBadgeNow();
        return WorkResult.SUCCESS;
    }

}
