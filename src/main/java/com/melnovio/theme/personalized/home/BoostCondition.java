/*
 * Passes when BoostChecker reports the phone as not boosted; a pass also stores BOOST in the
 * controller's masterType, so the check has a side effect beyond its result.
 */
package com.melnovio.theme.personalized.home;

final class BoostCondition implements ConditionNode.ConditionCheck {
    private final DesktopTipsController controller;

    @Override
    public final boolean check() {
        boolean current = !BoostChecker.isBoosted();
        if (current) {
            controller.masterType = PhoneMasterConfig.TipCategory.BOOST;
        }
        return current;
    }

    BoostCondition(DesktopTipsController controller) {
        this.controller = controller;
    }
}
