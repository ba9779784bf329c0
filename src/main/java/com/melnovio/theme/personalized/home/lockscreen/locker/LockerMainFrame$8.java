package com.melnovio.theme.personalized.home.lockscreen.locker;

import android.view.View;

/** A tap beside the disable-locker dialog closes it, as "Cancel" does. */
public final class LockerMainFrame$8 implements View.OnClickListener {
    private final LockerMainFrame frame;

    public LockerMainFrame$8(LockerMainFrame frame) {
        this.frame = frame;
    }

    @Override
    public void onClick(View v) {
        frame.popup.hide();
        frame.timer.start();
    }
}
