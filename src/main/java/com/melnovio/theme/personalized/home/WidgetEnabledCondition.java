/*
 * Passes when the content tips manager's enabled flag is set, reading the flag again on each
 * check.
 */
package com.melnovio.theme.personalized.home;

final class WidgetEnabledCondition implements ConditionNode.ConditionCheck {
    private final DesktopTipsController presenter;

    @Override
    public final boolean check() {
        return presenter.contentManager.enabled;
    }

    WidgetEnabledCondition(DesktopTipsController controller) {
        this.presenter = controller;
    }
}
