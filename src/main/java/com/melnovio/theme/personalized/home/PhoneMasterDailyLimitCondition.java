/*
 * Passes while today's phone-master show count is below maxTimes, reading both the count and the
 * last show time from the phone-master prefs.
 */
package com.melnovio.theme.personalized.home;

final class PhoneMasterDailyLimitCondition implements ConditionNode.ConditionCheck {
    private final DesktopTipsController controller;

    @Override
    public final boolean check() {
        PhoneMasterConfig phoneMaster = controller.phoneMaster;
        PrefsManager prefs = phoneMaster.prefs;
        // show times only count for the current day
        int todayShowTimes = DayUtils.isSameDay(prefs.getLong("phone_master_last_show_time", 0L),
                System.currentTimeMillis())
                ? prefs.getInt("phone_master_today_show_times", 0) : 0;
        // Example: with maxTimes 3, a stored count of 3 from today fails, while any count from an
        // earlier day reads as 0 and passes.
        return todayShowTimes < phoneMaster.maxTimes;
    }

    PhoneMasterDailyLimitCondition(DesktopTipsController controller) {
        this.controller = controller;
    }
}
