/*
 * Last runnable in the chain BatteryLayoutAnimator starts; BatteryOutroStep1 posts it on the flash
 * button, so it runs on the UI thread.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.battery.BatteryActivity;

final class BatteryOutroStep2 implements Runnable {
    private final BatteryActivity parent;

    @Override
    public final void run() {
        // The flash sweeps over the button BatteryOutroStep1 showed.
        BatteryActivity.getFlashButton(parent).startFlash();
    }

    BatteryOutroStep2(final BatteryActivity parent) {
        this.parent = parent;
    }
}
