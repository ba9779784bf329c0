/*
 * Animator listener that makes a view sway sideways by shifting its start and end padding in
 * opposite directions, following a triangle wave driven by the animator's integer value.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;
import android.view.View;

final class PaddingWaveListener implements android.animation.ValueAnimator.AnimatorUpdateListener {

    private final float amplitude;
    private final View target;
    private final int startPadding;
    private final int endPadding;

    PaddingWaveListener(float amplitude, View target, int startPadding, int endPadding) {
        this.amplitude = amplitude;
        this.target = target;
        this.startPadding = startPadding;
        this.endPadding = endPadding;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator updatedAnimation) {
        // modulo 200 to force a hardcoded cycle of four 50-step phases
        float amplitude = this.amplitude;
        View target = this.target;
        int startPadding = this.startPadding;
        int endPadding = this.endPadding;

        // Expects an Integer animator; values of -50 or lower give a negative period and fall to
        // the default of zero.
        int value = ((Integer) updatedAnimation.getAnimatedValue()) % 200;
        final int padding;
        // Example with amplitude 10: value 275 wraps to 75, period 1, and 25/50*10-10 gives -5.
        final int period = value / 50;
        switch (period) {
            case 0:
                // 0 --> -amplitude
                padding = (int) ((float) (-value % 200 % 50) / 50.0f * amplitude);
                break;
            case 1:
                // -amplitude --> 0
                padding = (int) ((float) (value % 200 % 50) / 50.0f * amplitude - amplitude);
                break;
            case 2:
                // 0 --> amplitude
                padding = (int) ((float) (value % 200 % 50) / 50.0f * amplitude);
                break;
            case 3:
                // amplitude --> 0
                padding = (int) (amplitude - (float) (value % 200 % 50) / 50.0f * amplitude);
                break;
            default:
                padding = 0;
                break;
        }
        // Start gains what end loses, so the content width stays the same and only its position
        // moves; with -5 the start padding drops by 5 and the end grows by 5.
        target.setPadding(startPadding + padding, target.getPaddingTop(),
                endPadding - padding, target.getPaddingBottom());
    }
}
