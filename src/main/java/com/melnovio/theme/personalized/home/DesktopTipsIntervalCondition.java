/*
 * Passes once more than the content manager's intervalMillis has elapsed since the last content
 * tip. With no stored time, the default 0 makes the gap the whole clock value, so the check
 * passes.
 */
package com.melnovio.theme.personalized.home;

final class DesktopTipsIntervalCondition implements ConditionNode.ConditionCheck {
    private final DesktopTipsController presenter;

    @Override
    public final boolean check() {
        ContentTipsManager manager = presenter.contentManager;
        return System.currentTimeMillis() - manager.prefs.getLong("desktop_tips_content_last_show_time", 0L) > manager.intervalMillis;
    }

    DesktopTipsIntervalCondition(DesktopTipsController controller) {
        this.presenter = controller;
    }
}
