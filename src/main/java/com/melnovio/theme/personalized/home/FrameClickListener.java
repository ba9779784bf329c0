/*
 * Click listener that calls setLocked(true) on the given LockerMainFrame's lockerController on
 * every click, whatever view was clicked.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.lockscreen.locker.LockerMainFrame;

public final class FrameClickListener implements View.OnClickListener {

    private final LockerMainFrame frame;

    public FrameClickListener(LockerMainFrame frame) {
        this.frame = frame;
    }

    public final void onClick(View view) {
        frame.lockerController.setLocked(true);
    }
}
