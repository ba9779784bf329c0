/*
 * Hides the center view's cpuAnchor and resets cpuCoolerButton's top drawable while clearing its
 * other sides; must run on the UI thread because it changes views.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.desktop.CleanCenterView;

public final class HideProgressRunnable implements Runnable {
    private final CleanCenterView centerView;

    public HideProgressRunnable(CleanCenterView centerView) {
        this.centerView = centerView;
    }

    public final void run() {
        centerView.cpuAnchor.setVisibility(View.GONE);
        centerView.cpuCoolerButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.a63, 0, 0);
    }
}
