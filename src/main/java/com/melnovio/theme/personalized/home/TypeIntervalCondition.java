/*
 * Keeps different tip types apart in time. It passes when no type has been stored or the last type
 * shown is this one; otherwise it passes only after the configured interval since the last show.
 */
package com.melnovio.theme.personalized.home;

public final class TypeIntervalCondition implements ConditionNode.ConditionCheck {
    private final DesktopTipsController presenter;
    private final DesktopTipsController.TipType type;

    @Override
    public final boolean check() {
        DesktopTipsController controller = presenter;
        DesktopTipsController.TipType displayType = type;
        DesktopTipsConfig config = controller.masterState;
        PrefsManager prefsManager = config.prefs;
        // A stored -1 means no type has been recorded yet, so the first tip of any type passes.
        int lastShowType = prefsManager.getInt("desktop_tips_last_show_type", -1);
        if (lastShowType != -1 && DesktopTipsController.TipType.fromCode(lastShowType) != displayType) {
            // A different tip type was shown last: wait for the interval to pass
            if (System.currentTimeMillis() - prefsManager.getLong("desktop_tips_last_show_time", 0L) <= config.intervalTime) {
                return false;
            }
        }
        // With the default 600000 ms, a content tip 5 minutes after a phone-master tip fails and
        // at 11 minutes passes, while the same type passes at once.
        return true;
    }

    public TypeIntervalCondition(DesktopTipsController controller, DesktopTipsController.TipType displayType) {
        this.presenter = controller;
        this.type = displayType;
    }
}
