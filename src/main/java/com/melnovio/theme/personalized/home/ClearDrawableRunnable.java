/*
 * Hides the center view's extraAnchor and resets moreButton's top drawable while clearing its
 * other sides; must run on the UI thread because it changes views.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.desktop.CleanCenterView;

public final class ClearDrawableRunnable implements Runnable {
    private final CleanCenterView centerView;

    public ClearDrawableRunnable(CleanCenterView centerView) {
        this.centerView = centerView;
    }

    public final void run() {
        centerView.extraAnchor.setVisibility(View.GONE);
        centerView.moreButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.a5y, 0, 0);
    }
}
