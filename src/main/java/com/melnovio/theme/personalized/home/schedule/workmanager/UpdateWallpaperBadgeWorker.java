/*
 * Job that records that the package badge should be shown. On the main thread it then shows a bold
 * badge with text "1" that is not shown in its parent, and marks the package as prepared.
 */
package com.melnovio.theme.personalized.home.schedule.workmanager;

import com.melnovio.theme.personalized.home.BadgeInfo;
import com.melnovio.theme.personalized.home.BadgeManager;
import com.melnovio.theme.personalized.home.BaseWorker;
import com.melnovio.theme.personalized.home.PrefsManager;
import com.melnovio.theme.personalized.home.ThreadUtils;

public class UpdateWallpaperBadgeWorker extends BaseWorker {

    @Override
    public final int doWork() {
        final PrefsManager prefsManager = PrefsManager.getInstance();
        prefsManager.putBoolean("should_show_package_badge", true);
        // The badge work is handed to the main thread. doWork returns success without waiting, so
        // the prepared flag may be written after this method has returned.
        ThreadUtils.runOnMainThread(()->{
                    BadgeInfo badgeInfo = BadgeInfo.withText(null, "1");
                    badgeInfo.showInParent = false;
                    badgeInfo.bold = true;
                    BadgeManager.show(2, badgeInfo);
                    prefsManager.putBoolean("pref_key_package_prepared", true);
                }
        );
        return WorkResult.SUCCESS;
    }

}
