package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.battery.BatteryActivity;

final class BatteryIntroFinisher implements Runnable {
    private final BatteryActivity activity;

    @Override
    public final void run() {
        // Ends the flash BatteryAnimationStarter began.
        activity.flashButton.stopFlash();
    }

    BatteryIntroFinisher(final BatteryActivity activity) {
        this.activity = activity;
    }
}
