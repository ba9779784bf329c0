package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.battery.BatteryActivity;

public final class BatteryEntranceAnimator implements Runnable {
    private final BatteryActivity activity;

    @Override
    public final void run() {
        activity.detailText.animate().withLayer().alpha(1.0F).setDuration(800L).start();
        // The status text animates for 400 ms, then BatteryIntroStep1 shows the button. The
        // detail text fades in over 800 ms in parallel.
        activity.statusText.animate().withLayer().setInterpolator(activity.interpolator).translationY(0.0F).alpha(1.0F).setDuration(400L).withEndAction(new
                BatteryIntroStep1(activity)).start();
    }

    public BatteryEntranceAnimator(final BatteryActivity activity) {
        this.activity = activity;
    }
}
