/*
 * Job that shows a badge and reports success in every case. It shows a theme badge if the theme
 * feature is enabled, otherwise a wallpaper badge if wallpapers are enabled, and nothing if
 * neither is.
 */
package com.melnovio.theme.personalized.home.schedule.workmanager;

import com.melnovio.theme.personalized.home.BadgeInfo;
import com.melnovio.theme.personalized.home.BadgeManager;
import com.melnovio.theme.personalized.home.BaseWorker;
import com.melnovio.theme.personalized.home.DefaultComponentProvider;
import com.melnovio.theme.personalized.home.FeatureInfo;

public class UpdateThemeBadgeWorker extends BaseWorker {

    @Override
    public final int doWork() {
        BadgeInfo badgeInfo = null;
        // Theme takes priority: when both features are enabled, only the theme badge is built.
        if (DefaultComponentProvider.isThemeEnabled()) {
            badgeInfo = FeatureInfo.createThemeBadge();
        } else if (DefaultComponentProvider.isWallpaperEnabled()){
            badgeInfo = FeatureInfo.createWallpaperBadge();
        }
        if (badgeInfo != null) {
            BadgeManager.show(11, badgeInfo);
        }
        return WorkResult.SUCCESS;
    }
}
