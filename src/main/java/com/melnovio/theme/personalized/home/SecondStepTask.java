/*
 * Holds the activity and parallel arrays of views, start values and end values, and when run
 * animates only the entry at index 2 through animateItem.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.cpucooler.CpuCoolDownActivity;

public final class SecondStepTask implements Runnable {
    private final CpuCoolDownActivity activity;
    private final View[] views;
    private final float[] fromValues;
    private final float[] toValues;

    public SecondStepTask(CpuCoolDownActivity activity, View[] views, float[] fromValues, float[] toValues) {
        this.activity = activity;
        this.views = views;
        this.fromValues = fromValues;
        this.toValues = toValues;
    }

    @Override
    public void run() {
        // Every array needs at least three elements; FirstStepTask handles index 1 of the same
        // arrays.
        activity.animateItem(2, views[2], fromValues[2], toValues[2]);
    }
}
