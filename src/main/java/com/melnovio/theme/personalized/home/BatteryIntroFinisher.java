/*
 * Final step of the chain BatteryAnimationStarter begins; because it is posted on the flash
 * button, it runs on the UI thread once the delay has passed.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.battery.BatteryActivity;

final class BatteryIntroFinisher implements Runnable {
    private final BatteryActivity activity;

    @Override
    public final void run() {
        // The flash sweeps over the button BatteryAnimationStarter showed.
        activity.flashButton.startFlash();
    }

    BatteryIntroFinisher(final BatteryActivity activity) {
        this.activity = activity;
    }
}
