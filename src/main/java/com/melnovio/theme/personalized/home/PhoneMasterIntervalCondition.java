package com.melnovio.theme.personalized.home;

/**
 * Passes only when strictly more than intervalTime has elapsed since the last show. With nothing
 * stored, the last show time is 0.
 */
final class PhoneMasterIntervalCondition implements ConditionNode.ConditionCheck {
    private final DesktopTipsController controller;

    @Override
    public final boolean check() {
        PhoneMasterConfig phoneMaster = controller.phoneMaster;
        long lastShowTime = phoneMaster.prefs.getLong("phone_master_last_show_time", 0L);
        return System.currentTimeMillis() - lastShowTime > phoneMaster.intervalTime;
    }

    PhoneMasterIntervalCondition(DesktopTipsController controller) {
        this.controller = controller;
    }
}
