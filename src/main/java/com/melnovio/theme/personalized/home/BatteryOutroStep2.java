package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.battery.BatteryActivity;
import com.melnovio.theme.personalized.home.battery.BatteryActivity$2;

final class BatteryOutroStep2 implements Runnable {
    private final BatteryActivity$2 parent;

    @Override
    public final void run() {
        // Ends the flash BatteryOutroStep1 began.
        BatteryActivity.getFlashButton(parent.this$0).stopFlash();
    }

    BatteryOutroStep2(final BatteryActivity$2 parent) {
        this.parent = parent;
    }
}
