/*
 * Runnable that, when run, turns workspace touch handling back on, and does nothing if the
 * launcher activity is already destroyed.
 */
package com.melnovio.theme.personalized.home;

final class TouchHandleEnabler implements Runnable {
    private final DesktopLauncher activity;

    @Override
    public final void run() {
        DesktopLauncher activity = this.activity;
        if (activity.isDestroyed()) return;
        activity.workspace.setHandleTouchEvent(true);
    }

    TouchHandleEnabler(DesktopLauncher activity) {
        this.activity = activity;
    }
}
