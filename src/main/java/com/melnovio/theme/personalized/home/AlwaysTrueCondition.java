/*
 * Condition check that always passes. It holds its controller but never reads it, so it works as
 * an unconditional branch in a condition tree.
 */
package com.melnovio.theme.personalized.home;

public final class AlwaysTrueCondition implements ConditionNode.ConditionCheck {
    private final DesktopTipsController presenter;

    @Override
    public final boolean check() {
        return true;
    }

    public AlwaysTrueCondition(DesktopTipsController controller) {
        this.presenter = controller;
    }
}
