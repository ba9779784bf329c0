/*
 * Passes while fewer content tips have been shown today than the content tips manager's maxTimes
 * allows.
 */
package com.melnovio.theme.personalized.home;

final class DesktopTipsDailyLimitCondition implements ConditionNode.ConditionCheck {
    private final DesktopTipsController presenter;

    @Override
    public final boolean check() {
        ContentTipsManager contentTipsManager = presenter.contentManager;
        PrefsManager prefsManager = contentTipsManager.prefs;
        // The stored count applies only if the last show fell on today's date. Otherwise it reads
        // as 0, so 5 shows yesterday give 0 today.
        int todayShowTimes = DayUtils.isSameDay(prefsManager.getLong("desktop_tips_content_last_show_time", 0L), System.currentTimeMillis()) ? prefsManager.getInt("desktop_tips_content_today_show_times", 0) : 0;
        int maxShowTime = contentTipsManager.maxTimes;
        String tag = DesktopTipsController.TAG;
        // A maxTimes of 0 or less never passes.
        return !(todayShowTimes >= maxShowTime);
    }

    DesktopTipsDailyLimitCondition(DesktopTipsController controller) {
        this.presenter = controller;
    }
}
