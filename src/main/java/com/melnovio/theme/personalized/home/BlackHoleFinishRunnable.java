/*
 * Posted work that ends the animation of the frame's black-hole view if the frame still holds one,
 * and does nothing once that reference has been cleared.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.lockscreen.locker.LockerMainFrame;

public final class BlackHoleFinishRunnable implements Runnable {
    private final LockerMainFrame frame;

    public BlackHoleFinishRunnable(LockerMainFrame frame) {
        this.frame = frame;
    }

    @Override
    public final void run() {
        LockerMainFrame context = this.frame;
        if (context.blackHoleView != null) {
            context.blackHoleView.end();
        }
    }
}
