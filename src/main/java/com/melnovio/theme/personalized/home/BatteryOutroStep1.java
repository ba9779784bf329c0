package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.battery.BatteryActivity;
import com.melnovio.theme.personalized.home.battery.BatteryActivity$2;

final class BatteryOutroStep1 implements Runnable {
    private final BatteryActivity$2 parent;

    @Override
    public final void run() {
        BatteryActivity.getFlashButton(parent.this$0).startFlash();
        // The flash runs for 1000 ms before BatteryOutroStep2 stops it.
        BatteryActivity.getFlashButton(parent.this$0).postDelayed(new BatteryOutroStep2(parent), 1000L);
    }

    BatteryOutroStep1(final BatteryActivity$2 parent) {
        this.parent = parent;
    }
}
