/*
 * In horoscope mode, show posts this 900 ms after it starts. It reveals the spin container and
 * menu, then brings in the guide layer.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

final class ShowMenuRunnable implements Runnable {
    private final HoroscopeGuideView guide;

    ShowMenuRunnable(HoroscopeGuideView guide) {
        this.guide = guide;
    }

    @Override
    public final void run() {
        HoroscopeGuideView view = this.guide;
        // The guide layer is pointed at the spin button before anything becomes visible. The
        // container and menu then fade from 0 to 1 over 320 ms together.
        view.guideLayer.setTargetView(view.spinView.getSpinButton());
        view.spinContainer.setAlpha(0.0F);
        view.menuView.setAlpha(0.0F);
        view.spinContainer.setVisibility(View.VISIBLE);
        view.menuView.setVisibility(View.VISIBLE);
        view.spinContainer.animate().alpha(1.0F).setDuration(320L).start();
        view.menuView.animate().alpha(1.0F).setDuration(320L).start();
        // The guide layer appears about 1980 ms after show (900 + 1080 ms).
        ThreadUtils.postDelayed(new ShowGuideLayerLateRunnable(this.guide), 1080L);
    }
}
