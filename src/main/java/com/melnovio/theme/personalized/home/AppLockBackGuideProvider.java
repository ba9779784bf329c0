/*
 * Decides whether to show, and then shows, a floating alert recommending app lock when the user
 * leaves an app. getDisplayMode refuses if app lock is already on, if the last showing is within
 * the configured hours, if the show count has reached its cap, or if first launch was too recent.
 * Only when every check passes does it store the time, increment the count and log before
 * answering FOCUS_SHOW. show hands an AppLockTipView to LauncherFloatWindowManager, and dismiss
 * removes that same instance.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.applock.AppLockProvider;
import com.melnovio.theme.personalized.home.dialog.LauncherFloatWindowManager;

public final class AppLockBackGuideProvider extends BaseTipHandler {

    /**
     * Created on the first show from that request's args[0] and reused for every later show.
     */
    private AppLockTipView guideAlert;

    @Override
    public GuideManager.GuideType getGuideType() {
        return GuideManager.GuideType.APP_LOCK_GUIDE_APP_BACK;
    }

    @Override
    public GuideManager.ShowDecision getDisplayMode(GuideManager.TipRequest request) {
        if (AppLockProvider.isAppLockEnabled()) {
            return GuideManager.ShowDecision.NOT_SHOW;
        }

        long nowTime = System.currentTimeMillis();
        long lastShowTime = PrefsManager.get(AppContext.context)
                .getLong("PREF_KEY_APP_LOCK_GUIDE_BACK_LAST_SHOWN_TIME", 0L);
        // The interval is in hours, default 6: 6 * 60 * 60 * 1000 = 21,600,000 ms, and the 60L
        // makes the product a long. Because of <=, a showing exactly that long ago is still
        // refused.
        if ((nowTime - lastShowTime) 
                <= ConfigReader.getInt(6, "Application", "AppLock", "GuideParameter", "QuitAppsAlert", "QuitAppsRecommendAppLockAlert",
                    "Interval") * 60L * 60 * 1000) {
            return GuideManager.ShowDecision.NOT_SHOW;
        }

        final int maxCount = ConfigReader.getInt(3, "Application", "AppLock", "GuideParameter", "QuitAppsAlert",
                "QuitAppsRecommendAppLockAlert", "Cap");
        int showCount = PrefsManager.get(AppContext.context)
               .getInt("PREF_KEY_APP_LOCK_GUIDE_BACK_SHOW_COUNT", 0);
        if (showCount >= maxCount) {
            return GuideManager.ShowDecision.NOT_SHOW;
        }

        final int launchInterval = ConfigReader.getInt(3, "Application", "AppLock", "GuideParameter", "QuitAppsAlert",
                "QuitAppsRecommendAppLockAlert", "FirstLaunch");
        long firstLaunchTime = AppIconLoader.getFirstLaunchTime();
        // FirstLaunch is also in hours (default 3, or 10,800,000 ms), measured from
        // AppIconLoader's first-launch time.
        if ((nowTime - firstLaunchTime) < launchInterval * 60L * 60 * 1000) {
            return GuideManager.ShowDecision.NOT_SHOW;
        }

        // The bookkeeping happens inside the decision, so a FOCUS_SHOW answer itself counts as a
        // showing even if show is never called.
        PrefsManager.get(AppContext.context)
                .putLong("PREF_KEY_APP_LOCK_GUIDE_BACK_LAST_SHOWN_TIME", nowTime);
        PrefsManager.get(AppContext.context)
                .increment("PREF_KEY_APP_LOCK_GUIDE_BACK_SHOW_COUNT");
        Analytics.logEvent("AppLock_Guide_QuitApp_Alert_Show");
        return GuideManager.ShowDecision.FOCUS_SHOW;
    }

    @Override
    public void show(GuideManager.TipRequest request) {
        if (null == guideAlert) {
            guideAlert = new AppLockTipView(request.context, (AppItemInfo) request.args[0]);
        }
        LauncherFloatWindowManager.getInstance().show(guideAlert);
    }

    @Override
    public void dismiss() {
        LauncherFloatWindowManager.getInstance().dismiss(guideAlert);
    }
}
