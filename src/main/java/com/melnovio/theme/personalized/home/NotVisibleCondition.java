/*
 * Passes while no desktop tip is marked visible, so a new tip waits until the current one is
 * hidden.
 */
package com.melnovio.theme.personalized.home;

public final class NotVisibleCondition implements ConditionNode.ConditionCheck {
    private final DesktopTipsController controller;

    @Override public final boolean check() {
        return !controller.visible;
    }

    public NotVisibleCondition(DesktopTipsController controller) {
        this.controller = controller;
    }
}
