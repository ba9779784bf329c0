package com.melnovio.theme.personalized.home.lockscreen.locker;

import android.view.View;

import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.LockerAutoOpen;

/** "Disable" in the disable-locker dialog: the locker is switched off and closes. */
public final class LockerMainFrame$7 implements View.OnClickListener {
    private final LockerMainFrame frame;

    public LockerMainFrame$7(LockerMainFrame frame) {
        this.frame = frame;
    }

    @Override
    public void onClick(View v) {
        Analytics.logEvent("Locker_DisableLocker_Alert_Disable_Clicked");
        LockerAutoOpen.setEnabled(false);
        frame.popup.hide();
        frame.dismiss();
    }
}
