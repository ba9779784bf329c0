/*
 * Runnable for the battery screen that shows its flash button, then schedules BatteryIntroFinisher
 * on that same button to begin the flash sweep.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.battery.BatteryActivity;

public final class BatteryAnimationStarter implements Runnable {
    private final BatteryActivity activity;

    @Override
    public final void run() {
        activity.flashButton.show();
        // BatteryIntroFinisher sweeps the flash 1000 ms later.
        activity.flashButton.postDelayed(new BatteryIntroFinisher(activity), 1000L);
    }

    public BatteryAnimationStarter(final BatteryActivity activity) {
        this.activity = activity;
    }
}
