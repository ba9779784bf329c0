/*
 * Passes unless the smart_assistant_user_enabled preference is stored as false; a missing key
 * counts as enabled.
 */
package com.melnovio.theme.personalized.home;

public final class SmartAssistantEnabledCondition implements ConditionNode.ConditionCheck {
    public static final ConditionNode.ConditionCheck INSTANCE = new SmartAssistantEnabledCondition();

    private SmartAssistantEnabledCondition() {
    }

    @Override
    public final boolean check() {
        return PrefsManager.get(AppContext.context).getBoolean("smart_assistant_user_enabled", true);
    }
}
