/*
 * Passes when more than the configured interval has passed since the smart assistant was last
 * shown. The default is 120 seconds (120000 ms), and a missing stored time reads as 0, so the
 * check passes.
 */
package com.melnovio.theme.personalized.home;

public final class SmartAssistantIntervalCondition implements ConditionNode.ConditionCheck {
    public static final ConditionNode.ConditionCheck INSTANCE = new SmartAssistantIntervalCondition();

    private SmartAssistantIntervalCondition() {
    }

    @Override
    public final boolean check() {
        return System.currentTimeMillis() - PrefsManager.get(AppContext.context).getLong("pref_key_last_show_smart_assistant_time", 0L) > ConfigReader.getConfigInt(120, new String[]{"Application", "SmartAssistant", "IntervalTimeSeconds"}) * 1000;
    }
}
