/*
 * Decides whether to show, and then shows, the alert that offers to lock a newly installed app.
 * getDisplayMode applies a minute interval (default 5) and a show cap (default 200), both tracked
 * in preferences. When both checks pass it records the time and count and logs before answering
 * FOCUS_SHOW. show then puts an AppLockRecommendAlertView for request.args[0] into
 * LauncherFloatWindowManager, and dismiss removes it.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.dialog.LauncherFloatWindowManager;

public final class AppLockInstallGuideProvider extends BaseTipHandler {

    /**
     * Holds the alert from the latest show so that dismiss removes that one.
     */
    private TipDisplay installAlert;

    public AppLockInstallGuideProvider() {}

    @Override
    public GuideManager.GuideType getGuideType() {
        return GuideManager.GuideType.APP_LOCK_GUIDE_APP_INSTALL;
    }

    @Override
    public GuideManager.ShowDecision getDisplayMode(GuideManager.TipRequest request) {
        long nowTime = System.currentTimeMillis();
        long lastShownTime = PrefsManager
                .get(AppContext.context).getLong("PREF_KEY_APP_LOCK_GUIDE_INSTALL_LAST_SHOWN_TIME", 0L);
        int lockGuideInterval = ConfigReader.getInt(5,
                "Application", "AppLock", "GuideParameter", "InstallAlert", "RecommendLockAppAlert", "Interval");
        // Minutes to milliseconds: the default 5 gives 300,000 ms, and the 60L keeps the product a
        // long.
        if (nowTime - lastShownTime <= lockGuideInterval * 60L * 1000) {
            return GuideManager.ShowDecision.NOT_SHOW;
        }

        int showCount = PrefsManager
                .get(AppContext.context).getInt("PREF_KEY_APP_LOCK_GUIDE_INSTALL_SHOW_COUNT", 0);
        int lockGuideCap = ConfigReader.getInt(200,
                "Application", "AppLock", "GuideParameter", "InstallAlert", "RecommendLockAppAlert", "Cap");
        if (showCount >= lockGuideCap) {
            return GuideManager.ShowDecision.NOT_SHOW;
        }

        // Reached only when both checks pass; the stored time and count change before the alert is
        // actually displayed.
        PrefsManager.get(AppContext.context)
                .putLong("PREF_KEY_APP_LOCK_GUIDE_INSTALL_LAST_SHOWN_TIME", nowTime);
        PrefsManager.get(AppContext.context)
                .increment("PREF_KEY_APP_LOCK_GUIDE_INSTALL_SHOW_COUNT");

        Analytics.logEvent("AppLock_Guide_LockApp_Alert_Show");
        return GuideManager.ShowDecision.FOCUS_SHOW;
    }

    @Override
    public void show(GuideManager.TipRequest request) {
        // Built for each request, so the alert names the app just installed.
        installAlert = new AppLockRecommendAlertView(request.context,
                (AppItemInfo) request.args[0]);
        LauncherFloatWindowManager.getInstance().show(installAlert);
    }

    @Override
    public void dismiss() {
        LauncherFloatWindowManager.getInstance().dismiss(installAlert);
    }

}
