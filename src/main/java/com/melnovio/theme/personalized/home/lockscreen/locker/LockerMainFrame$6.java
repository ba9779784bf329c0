package com.melnovio.theme.personalized.home.lockscreen.locker;

import android.view.View;

import com.melnovio.theme.personalized.home.Analytics;

/** "Cancel" in the disable-locker dialog: the dialog goes, the locker stays on. */
public final class LockerMainFrame$6 implements View.OnClickListener {
    private final LockerMainFrame frame;

    public LockerMainFrame$6(LockerMainFrame frame) {
        this.frame = frame;
    }

    @Override
    public void onClick(View v) {
        Analytics.logEvent("Locker_DisableLocker_Alert_Cancel_Clicked");
        frame.popup.hide();
        frame.timer.start();
    }
}
