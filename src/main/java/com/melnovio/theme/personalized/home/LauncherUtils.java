package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.desktop.smalltip.GestureGuideTriggerView;

/**
 * The launcher's workspace coming into view and going out of it (a drag, another state, the
 * welcome screen over it): the gesture guide, while it is to show, shows again or pauses, and
 * counts its visible time only while the workspace shows.
 */
public final class LauncherUtils {

    private LauncherUtils() {
    }

    public static void onEnterWorkspace(DesktopLauncher launcher) {
        GestureGuideTriggerView trigger = launcher.getGestureGuideTrigger();
        if (trigger != null && trigger.shouldShow) {
            trigger.onDesktopResumed();
        }
    }

    public static void onLeaveWorkspace(DesktopLauncher launcher) {
        GestureGuideTriggerView trigger = launcher.getGestureGuideTrigger();
        if (trigger != null && trigger.shouldShow) {
            trigger.onDesktopPaused();
        }
    }
}
