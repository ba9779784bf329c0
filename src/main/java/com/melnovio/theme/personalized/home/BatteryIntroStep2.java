package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.battery.BatteryActivity;

final class BatteryIntroStep2 implements Runnable {
    private final BatteryActivity activity;

    @Override
    public final void run() {
        // Last step of the intro chain: the flash sweeps over the button BatteryIntroStep1 showed.
        activity.flashButton.startFlash();
    }

    BatteryIntroStep2(final BatteryActivity activity) {
        this.activity = activity;
    }
}
