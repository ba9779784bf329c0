/*
 * Hides the center view's batteryAnchor and resets batteryButton's top drawable while clearing its
 * other sides; must run on the UI thread because it changes views.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.desktop.CleanCenterView;

public final class HideSpinnerRunnable implements Runnable {
    private final CleanCenterView centerView;

    public HideSpinnerRunnable(CleanCenterView centerView) {
        this.centerView = centerView;
    }

    public final void run() {
        centerView.batteryAnchor.setVisibility(View.GONE);
        centerView.batteryButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.a5u, 0, 0);
    }
}
