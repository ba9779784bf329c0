/*
 * Passes when the phone-master config's masterEnabled flag is on; it heads the phone-master chain
 * that the controller builds.
 */
package com.melnovio.theme.personalized.home;

final class PhoneMasterEnabledCondition implements ConditionNode.ConditionCheck {
    private final DesktopTipsController controller;

    @Override
    public final boolean check() {
        return controller.phoneMaster.masterEnabled;
    }

    PhoneMasterEnabledCondition(DesktopTipsController controller) {
        this.controller = controller;
    }
}
