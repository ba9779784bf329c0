package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.battery.BatteryActivity;
import com.melnovio.theme.personalized.home.battery.BatteryActivity$4;

/**
 * Wraps resetUi so it can be posted as a Runnable.
 */
public final class BatteryUsageRefresher implements Runnable {
    private final BatteryActivity$4 parent;

    @Override
    public final void run() {
        BatteryActivity.resetUi(parent.this$0);
    }

    public BatteryUsageRefresher(final BatteryActivity$4 parent) {
        this.parent = parent;
    }
}
