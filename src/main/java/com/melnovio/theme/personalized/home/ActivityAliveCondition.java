/*
 * Passes while the controller's launcher activity has not been destroyed, so a condition tree
 * stops offering tips once the activity is gone.
 */
package com.melnovio.theme.personalized.home;

public final class ActivityAliveCondition implements ConditionNode.ConditionCheck {
    private final DesktopTipsController controller;

    @Override
    public final boolean check() {
        return !controller.activity.isDestroyed();
    }

    public ActivityAliveCondition(DesktopTipsController controller) {
        this.controller = controller;
    }
}
