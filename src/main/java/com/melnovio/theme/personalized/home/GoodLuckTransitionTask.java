/*
 * Middle step of the good-luck sequence. It fades the fade view out over 600 ms, handing its end
 * to HideFadeListener, while the glow view is shown from transparent and faded in. It then posts
 * GoodLuckFinishTask 2000 ms later, so the sequence ends about 10.8 s after the button click.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.melnovio.theme.personalized.home.welcome.GoodLuckOverlay;
import com.melnovio.theme.personalized.home.welcome.HideFadeListener;

final class GoodLuckTransitionTask implements Runnable {
    private final GoodLuckOverlay overlay;

    @Override
    public final void run() {
        GoodLuckOverlay goodLuckOverlay = this.overlay;
        goodLuckOverlay.fadeView.animate().alpha(0.0f).setInterpolator(new DecelerateInterpolator()).setDuration(600).setListener(new HideFadeListener(goodLuckOverlay)).start();
        goodLuckOverlay.glowView.setVisibility(View.VISIBLE);
        goodLuckOverlay.glowView.setAlpha(0.0f);
        goodLuckOverlay.glowView.animate().alpha(1.0f).setDuration(600).start();
        goodLuckOverlay.postDelayed(new GoodLuckFinishTask(goodLuckOverlay), 2000);
    }

    GoodLuckTransitionTask(GoodLuckOverlay goodLuckOverlay) {
        this.overlay = goodLuckOverlay;
    }
}
