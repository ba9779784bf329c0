package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.battery.BatteryActivity;

final class BatteryOutroStep2 implements Runnable {
    private final BatteryActivity parent;

    @Override
    public final void run() {
        // Ends the flash BatteryOutroStep1 began.
        BatteryActivity.getFlashButton(parent).stopFlash();
    }

    BatteryOutroStep2(final BatteryActivity parent) {
        this.parent = parent;
    }
}
