/*
 * Passes on every timesInterval-th return to the desktop, going by the stored count. With
 * timesInterval 3, it passes at counts 0, 3 and 6.
 */
package com.melnovio.theme.personalized.home;

public final class PhoneMasterTimesCondition implements ConditionNode.ConditionCheck {
    private final DesktopTipsController presenter;

    @Override
    public final boolean check() {
        DesktopTipsConfig config = presenter.masterState;
        return config.prefs.getInt("desktop_tips_back_to_desktop_times", 0) % config.timesInterval == 0;
    }

    public PhoneMasterTimesCondition(DesktopTipsController controller) {
        this.presenter = controller;
    }
}
