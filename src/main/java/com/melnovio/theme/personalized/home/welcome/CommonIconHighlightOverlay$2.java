/*
 * Two-phase interpolator: over the first 71% of input it decelerates up to 1.023, then over the
 * last 29% eases back to exactly 1.0. In that phase it also writes the phase fraction into
 * ringWidthFactor (input 0.855 gives 0.5), so the ring thickens while settling.
 */
package com.melnovio.theme.personalized.home.welcome;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;

final class CommonIconHighlightOverlay$2 implements TimeInterpolator {
    final CommonIconHighlightOverlay overlay;
    private final TimeInterpolator decelerateInterpolator;

    CommonIconHighlightOverlay$2(CommonIconHighlightOverlay overlay) {
        this.overlay = overlay;
        decelerateInterpolator = new DecelerateInterpolator();
    }

    @Override
    public final float getInterpolation(float input) {
        if (input < 0.71f) {
            float factor = input / 0.71f;
            return decelerateInterpolator.getInterpolation(factor) * 1.023f;
        } else {
            float factor = (input - 0.71f) / 0.29000002f;
            overlay.ringWidthFactor = factor;
            return 1.023f - decelerateInterpolator.getInterpolation(factor) * 0.023000002f;
        }
    }
}
