/*
 * Passes when BatteryChecker reports the battery as not optimized, and on a pass writes BATTERY
 * into the controller's masterType, which showDesktopTip later logs as the phone-master type.
 */
package com.melnovio.theme.personalized.home;

final class BatteryCondition implements ConditionNode.ConditionCheck {
    private final DesktopTipsController controller;

    @Override
    public final boolean check() {
        boolean current = !BatteryChecker.isOptimized();
        if (current) {
            controller.masterType = PhoneMasterConfig.TipCategory.BATTERY;
        }
        return current;
    }

    BatteryCondition(DesktopTipsController controller) {
        this.controller = controller;
    }
}
