/*
 * Fades the guide layer in over 320 ms when run. ShowMenuRunnable posts it 1080 ms after the menu
 * starts to appear.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

final class ShowGuideLayerLateRunnable implements Runnable {
    private final HoroscopeGuideView guide;

    ShowGuideLayerLateRunnable(HoroscopeGuideView guide) {
        this.guide = guide;
    }

    @Override
    public final void run() {
        HoroscopeGuideView view = this.guide;
        // Alpha is set to 0 before the layer becomes visible, so it does not flash fully opaque.
        view.guideLayer.setAlpha(0.0F);
        view.guideLayer.setVisibility(View.VISIBLE);
        view.guideLayer.animate().alpha(1.0F).setDuration(320L).start();
    }
}
