/*
 * Passes once at least three hours (10800000 ms) have passed since DisplayUtils' last shown time;
 * exactly three hours passes.
 */
package com.melnovio.theme.personalized.home;

public final class ThreeHourCooldownCondition implements ConditionNode.ConditionCheck {
    private final DesktopTipsController presenter;

    @Override
    public final boolean check() {
        return !(System.currentTimeMillis() - DisplayUtils.getLastShownTime() < 10800000L);
    }

    public ThreeHourCooldownCondition(DesktopTipsController controller) {
        this.presenter = controller;
    }
}
