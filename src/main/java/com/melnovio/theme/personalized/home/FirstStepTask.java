/*
 * Holds the activity and parallel arrays of views, start values and end values, and when run
 * animates only the entry at index 1 through animateItem.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.cpucooler.CpuCoolDownActivity;

public final class FirstStepTask implements Runnable {
    private final CpuCoolDownActivity activity;
    private final View[] views;
    private final float[] fromValues;
    private final float[] toValues;

    public FirstStepTask(CpuCoolDownActivity activity, View[] views, float[] fromValues, float[] toValues) {
        this.activity = activity;
        this.views = views;
        this.fromValues = fromValues;
        this.toValues = toValues;
    }

    @Override
    public void run() {
        // Every array needs at least two elements; SecondStepTask reads the same layout at index
        // 2.
        activity.animateItem(1, views[1], fromValues[1], toValues[1]);
    }
}
