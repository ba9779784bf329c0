/*
 * Removes the frame's black-hole view when its animation ends, and posts the end event on the bus
 * only if a view was actually removed.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.lockscreen.locker.LockerMainFrame;

public final class BlackHoleEndListener implements BlackHoleView.Callback {
    private final LockerMainFrame frame;

    public BlackHoleEndListener(LockerMainFrame frame) {
        this.frame = frame;
    }

    @Override
    public final void onEnd() {
        LockerMainFrame activity = this.frame;
        if (activity.blackHoleView != null) {
            activity.removeView(activity.blackHoleView);
            activity.blackHoleView = null;
            EventBus.post("EVENT_BLACK_HOLE_ANIMATION_END");
        }
        // Cleared outside the null check so the flag resets even when the view was already gone.
        activity.blackHoleRunning = false;
    }
}
