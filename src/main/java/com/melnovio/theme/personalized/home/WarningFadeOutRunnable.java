/*
 * Runnable that fades the warning activity's target view to transparent over 320 ms, leaving its
 * visibility unchanged.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.dialog.SetAsDefaultWarningActivity;

public final class WarningFadeOutRunnable implements Runnable {
    private final SetAsDefaultWarningActivity activity;

    @Override
    public void run() {
        activity.targetView.animate().alpha(0.0F).setDuration(320L).start();
    }

    public WarningFadeOutRunnable(SetAsDefaultWarningActivity activity) {
        this.activity = activity;
    }
}
