/*
 * Decides whether to show, and then shows, the install-time alert that suggests trying app lock.
 * getDisplayMode allows a showing when the last one is older than the configured minute interval
 * and the stored count is under its cap. It then records the time, increments the count and logs
 * before returning FOCUS_SHOW. show displays an InstallAppRecommendView through
 * LauncherFloatWindowManager, and dismiss removes it.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.dialog.LauncherFloatWindowManager;

public final class AppLockGuideProvider extends BaseTipHandler {

    /**
     * Built on the first show and then reused, so later shows keep the icon from the first
     * request's args[0].
     */
    private InstallAppRecommendView installRecommendAlert;

    public AppLockGuideProvider() {}

    @Override
    public GuideManager.GuideType getGuideType() {
        return GuideManager.GuideType.APP_LOCK_GUIDE;
    }

    @Override
    public GuideManager.ShowDecision getDisplayMode(GuideManager.TipRequest request) {
        long nowTime = System.currentTimeMillis();
        long lastShownTime = PrefsManager
                .get(AppContext.context).getLong("PREF_KEY_APP_LOCK_GUIDE_LAST_SHOWN_TIME", 0L);
        int lockGuideInterval = ConfigReader.getInt(5,
                "Application", "AppLock", "GuideParameter", "InstallAlert", "InstallAppsRecommendAppLockAlert", "Interval");
        // The interval is in minutes here, default 5: 5 * 60 * 1000 = 300,000 ms. A showing
        // exactly that old is still refused.
        if (nowTime - lastShownTime <= lockGuideInterval * 60L * 1000) {
            return GuideManager.ShowDecision.NOT_SHOW;
        }

        int showCount = PrefsManager
                .get(AppContext.context).getInt("PREF_KEY_APP_LOCK_GUIDE_SHOW_COUNT", 0);
        int lockGuideCap = ConfigReader.getInt(3,
                "Application", "AppLock", "GuideParameter", "InstallAlert", "InstallAppsRecommendAppLockAlert", "Cap");
        // With the default cap of 3, stored counts 0, 1 and 2 pass; the third pass raises the
        // count to 3, and every later call stops here.
        if (showCount >= lockGuideCap) {
            return GuideManager.ShowDecision.NOT_SHOW;
        }

        PrefsManager.get(AppContext.context)
                .putLong("PREF_KEY_APP_LOCK_GUIDE_LAST_SHOWN_TIME", nowTime);
        PrefsManager.get(AppContext.context)
                .increment("PREF_KEY_APP_LOCK_GUIDE_SHOW_COUNT");

        Analytics.logEvent("AppLock_Guide_InstallApp_Alert_Show");
        return GuideManager.ShowDecision.FOCUS_SHOW;
    }

    @Override
    public void show(GuideManager.TipRequest request) {
        if (null == installRecommendAlert) {
            installRecommendAlert = new InstallAppRecommendView(request.context,
                    (AppItemInfo) request.args[0]);
        }
        LauncherFloatWindowManager.getInstance().show(installRecommendAlert);
    }

    @Override
    public void dismiss() {
        LauncherFloatWindowManager.getInstance().dismiss(installRecommendAlert);
    }

}
