package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.battery.BatteryActivity;

public final class BatteryLayoutAnimator implements Runnable {
    private final BatteryActivity parent;

    @Override
    public final void run() {
        BatteryActivity.getContentContainer(parent).animate().withLayer().translationY(0.0F).alpha(1.0F).setDuration(400L).start();
        // Both views animate for 400 ms. The button shows only when the status text
        // finishes, through BatteryOutroStep1.
        BatteryActivity.getStatusText(parent).animate().withLayer().setInterpolator(BatteryActivity.getInterpolator(parent)).translationY(
                0.0F).alpha(1.0F).setDuration(400L).withEndAction(new BatteryOutroStep1(parent)).start();
    }

    public BatteryLayoutAnimator(final BatteryActivity parent) {
        this.parent = parent;
    }
}
