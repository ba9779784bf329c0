/*
 * Passes when the controller holds no greeting card; the field is cleared only after a hide's
 * fade-out ends, so a fading card still blocks.
 */
package com.melnovio.theme.personalized.home;

public final class GreetingAbsentCondition implements ConditionNode.ConditionCheck {
    private final DesktopTipsController controller;

    @Override
    public final boolean check() {
        return controller.greetingCard == null;
    }

    public GreetingAbsentCondition(DesktopTipsController controller) {
        this.controller = controller;
    }
}
