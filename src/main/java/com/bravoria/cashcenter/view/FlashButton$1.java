package com.bravoria.cashcenter.view;

import android.animation.ValueAnimator;

/**
 * Moves the flash band: in each 1450 ms cycle the band crosses the button during the first 450 ms
 * and then rests out of sight.
 */
public final class FlashButton$1 implements ValueAnimator.AnimatorUpdateListener {
    private final FlashButton button;

    public FlashButton$1(FlashButton button) {
        this.button = button;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = animation.getAnimatedFraction() * 1450f / 450f;
        if (fraction <= 1f) {
            int band = button.bandWidth();
            button.flashOffset = -band + (button.getWidth() + band) * fraction;
            button.invalidate();
        }
    }
}
