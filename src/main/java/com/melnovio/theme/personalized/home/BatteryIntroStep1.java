/*
 * End action of the status-text entrance in BatteryEntranceAnimator: reveals the flash button as
 * soon as that animation ends and hands the sweep to BatteryIntroStep2.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.battery.BatteryActivity;

final class BatteryIntroStep1 implements Runnable {
    private final BatteryActivity activity;

    @Override
    public final void run() {
        activity.flashButton.show();
        // BatteryIntroStep2 sweeps the flash 1000 ms later, posted on the button.
        activity.flashButton.postDelayed(new BatteryIntroStep2(activity), 1000L);
    }

    BatteryIntroStep1(final BatteryActivity activity) {
        this.activity = activity;
    }
}
