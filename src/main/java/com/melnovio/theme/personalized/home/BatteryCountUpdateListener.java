/*
 * Shows the animator's progress as a count of apps: the fraction times appCount, truncated, so 0.3
 * of 8 displays 2 and the last frame at fraction 1 displays 8.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;

import com.melnovio.theme.personalized.home.battery.BatteryActivity;

public final class BatteryCountUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final BatteryActivity activity;

    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        final int appCount = (int) (valueAnimator.getAnimatedFraction() * activity.appCount);
        activity.countText.setText(String.valueOf(appCount));
    }

    public BatteryCountUpdateListener(final BatteryActivity activity) {
        this.activity = activity;
    }
}
