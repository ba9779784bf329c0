/*
 * End action of the status-text animation in BatteryLayoutAnimator: shows the flash button first,
 * then posts BatteryOutroStep2 on it to run the sweep.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.battery.BatteryActivity;

final class BatteryOutroStep1 implements Runnable {
    private final BatteryActivity parent;

    @Override
    public final void run() {
        BatteryActivity.getFlashButton(parent).show();
        // BatteryOutroStep2 sweeps the flash over it 1000 ms later.
        BatteryActivity.getFlashButton(parent).postDelayed(new BatteryOutroStep2(parent), 1000L);
    }

    BatteryOutroStep1(final BatteryActivity parent) {
        this.parent = parent;
    }
}
