package com.melnovio.theme.personalized.home;

/**
 * Passes unless the cooler is frozen. On success it sets masterType to CPU_COOLER.
 */
final class CpuCoolerCondition implements ConditionNode.ConditionCheck {
    private final DesktopTipsController controller;

    @Override
    public final boolean check() {
        boolean current = !CoolerStateUtils.isFrozen();
        if (current) {
            controller.masterType = PhoneMasterConfig.TipCategory.CPU_COOLER;
        }
        return current;
    }

    CpuCoolerCondition(DesktopTipsController controller) {
        this.controller = controller;
    }
}
