package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.battery.BatteryActivity;
import com.melnovio.theme.personalized.home.battery.BatteryActivity$2;

public final class BatteryLayoutAnimator implements Runnable {
    private final BatteryActivity$2 parent;

    @Override
    public final void run() {
        BatteryActivity.getContentContainer(parent.this$0).animate().withLayer().translationY(0.0F).alpha(1.0F).setDuration(400L).start();
        // Both views animate for 400 ms. The outro flash starts only when the status text
        // finishes, through BatteryOutroStep1.
        BatteryActivity.getStatusText(parent.this$0).animate().withLayer().setInterpolator(BatteryActivity.getInterpolator(parent.this$0)).translationY(
                0.0F).alpha(1.0F).setDuration(400L).withEndAction(new BatteryOutroStep1(parent)).start();
    }

    public BatteryLayoutAnimator(final BatteryActivity$2 parent) {
        this.parent = parent;
    }
}
