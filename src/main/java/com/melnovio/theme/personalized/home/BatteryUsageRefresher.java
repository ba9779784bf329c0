/*
 * Wraps BatteryActivity.resetUi in a Runnable so the reset can be posted or delayed; it holds the
 * activity until it runs.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.battery.BatteryActivity;

public final class BatteryUsageRefresher implements Runnable {
    private final BatteryActivity parent;

    @Override
    public final void run() {
        BatteryActivity.resetUi(parent);
    }

    public BatteryUsageRefresher(final BatteryActivity parent) {
        this.parent = parent;
    }
}
