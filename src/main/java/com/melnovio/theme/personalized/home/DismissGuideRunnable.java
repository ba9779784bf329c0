/*
 * Runs when the guide layer's fade-out ends, as set up by HoroscopeGuideView.hideGuide.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

final class DismissGuideRunnable implements Runnable {
    private final HoroscopeGuideView guide;

    DismissGuideRunnable(HoroscopeGuideView guide) {
        this.guide = guide;
    }

    @Override
    public final void run() {
        HoroscopeGuideView view = this.guide;
        // Removes the faded layer from layout, then restarts the spin view's looping progress
        // animation if a spin view exists.
        view.guideLayer.setVisibility(View.GONE);
        if (view.spinView != null) {
            view.spinView.loopProgressAnimation();
        }

    }
}
