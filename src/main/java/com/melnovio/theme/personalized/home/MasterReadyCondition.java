/*
 * Passes while the controller's DesktopTipsConfig has its master switch on, reading the field on
 * every check.
 */
package com.melnovio.theme.personalized.home;

public final class MasterReadyCondition implements ConditionNode.ConditionCheck {
    private final DesktopTipsController controller;

    @Override public final boolean check() {
        return controller.masterState.masterSwitch;
    }

    public MasterReadyCondition(DesktopTipsController controller) {
        this.controller = controller;
    }
}
