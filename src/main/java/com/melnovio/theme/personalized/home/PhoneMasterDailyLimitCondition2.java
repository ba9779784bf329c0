/*
 * Passes while fewer desktop tips have been shown today than DesktopTipsConfig.maxTimes (default
 * 10). It reads the general desktop_tips keys, not the content ones.
 */
package com.melnovio.theme.personalized.home;

public final class PhoneMasterDailyLimitCondition2 implements ConditionNode.ConditionCheck {
    private final DesktopTipsController presenter;

    @Override
    public final boolean check() {
        DesktopTipsConfig config = presenter.masterState;
        PrefsManager prefsManager = config.prefs;
        // A count stored on an earlier day is ignored and reads as 0.
        int todayShowTimes = DayUtils.isSameDay(prefsManager.getLong("desktop_tips_last_show_time", 0L), System.currentTimeMillis()) ? prefsManager.getInt("desktop_tips_today_show_times", 0) : 0;
        int maxShowTime = config.maxTimes;
        String tag = DesktopTipsController.TAG;
        return !(todayShowTimes >= maxShowTime);
    }

    public PhoneMasterDailyLimitCondition2(DesktopTipsController controller) {
        this.presenter = controller;
    }
}
