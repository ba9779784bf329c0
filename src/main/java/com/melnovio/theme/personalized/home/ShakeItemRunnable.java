/*
 * When run, shows one scanning item view and plays a one-second fade in and out on it;
 * ItemShakeListener moves and rotates the view on the same animator.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ObjectAnimator;
import android.view.View;

import com.melnovio.theme.personalized.home.cpucooler.CpuCoolDownActivity;

public final class ShakeItemRunnable implements Runnable {
    private final CpuCoolDownActivity activity;
    private final int index;

    public ShakeItemRunnable(CpuCoolDownActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void run() {
        final int index = ShakeItemRunnable.this.index;
        // Picks the direction at random with even odds, so the item ends turned by either -90 or
        // +90 degrees.
        int direction = Math.random() > 0.5d ? 1 : -1;
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(activity.scanningItemViews[index], "alpha", new float[]{0.0f, 1.0f, 0.0f});
        alphaAnimator.addUpdateListener(new ItemShakeListener(activity, ShakeItemRunnable.this.index, direction));
        alphaAnimator.setDuration(1000);
        // The view is made visible just before start, so the fade from alpha 0 can be seen.
        activity.scanningItemViews[index].setVisibility(View.VISIBLE);
        alphaAnimator.start();
    }
}
