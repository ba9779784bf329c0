/*
 * Runnable that reveals the warning activity's target view with a 360 ms fade from transparent to
 * opaque.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.dialog.SetAsDefaultWarningActivity;

public final class WarningFadeInRunnable implements Runnable {
    private final SetAsDefaultWarningActivity activity;

    @Override
    public void run() {
        // Alpha is set to zero before the view becomes visible, so it never appears at its
        // previous alpha.
        activity.targetView.setAlpha(0.0F);
        activity.targetView.setVisibility(View.VISIBLE);
        activity.targetView.animate().alpha(1.0F).setDuration(360L).start();
    }

    public WarningFadeInRunnable(SetAsDefaultWarningActivity activity) {
        this.activity = activity;
    }
}
