package com.melnovio.theme.personalized.home;

public final class CardCountCondition implements ConditionNode.ConditionCheck {
    public static final ConditionNode.ConditionCheck INSTANCE = new CardCountCondition();

    private CardCountCondition() {
    }

    @Override
    public final boolean check() {
        // Passes only with five or more used apps to suggest; exactly four fails.
        return AppEnvironment.getInstance().recentApps.getTopApps().size() > 4;
    }
}
