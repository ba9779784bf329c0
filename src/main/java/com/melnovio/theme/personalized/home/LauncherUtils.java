package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.desktop.smalltip.GestureGuideTriggerView;

/**
 * The launcher's workspace coming into view and going out of it (a drag, another state, the
 * welcome screen or a float window over it): the gesture guide, while it is to show, shows again
 * (only in the workspace state) or pauses, and counts its visible time only while the workspace
 * shows.
 */
public final class LauncherUtils {

    private LauncherUtils() {
    }

    public static void onEnterWorkspace(DesktopLauncher launcher) {
        GestureGuideTriggerView trigger = launcher.getGestureGuideTrigger();
        if (trigger != null && trigger.shouldShow && launcher.isInState(DesktopLauncher.LauncherState.WORKSPACE)) {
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
