/*
 * Hides the center view's junkAnchor and resets junkCleanButton's top drawable while clearing its
 * other sides; must run on the UI thread because it changes views.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.desktop.CleanCenterView;

public final class HideLabelRunnable implements Runnable {
    private final CleanCenterView centerView;

    public HideLabelRunnable(CleanCenterView centerView) {
        this.centerView = centerView;
    }

    public final void run() {
        centerView.junkCleanButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.a6a, 0, 0);
        centerView.junkAnchor.setVisibility(View.GONE);
    }
}
