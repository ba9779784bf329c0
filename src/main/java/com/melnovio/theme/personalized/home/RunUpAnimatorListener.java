/*
 * Brackets a gradient run on GradientFlashView. At start it selects the gradient colors and draws
 * the band at its starting position. At a normal end it selects the solid colors and starts
 * fadeOut if repeatEnabled.
 */
package com.melnovio.theme.personalized.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class RunUpAnimatorListener extends AnimatorListenerAdapter {

    final GradientFlashView view;
    final float width;
    final int miniRowWidth;
    /**
     * onAnimationCancel sets this before Android calls onAnimationEnd, so a cancelled run skips
     * the solid switch and the fade. It is never reset, so a reused instance stays cancelled.
     */
    private boolean cancelled = false;

    public RunUpAnimatorListener(final GradientFlashView view, final float width, final int miniRowWidth) {
        this.view = view;
        this.width = width;
        this.miniRowWidth = miniRowWidth;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        view.currentColors = view.gradientColors;
        // touchX equal to width gives fraction 0: a band as wide as the padding, centered on the
        // right edge.
        view.updateGradient(width, width, miniRowWidth);
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        this.cancelled = true;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (!cancelled) {
            view.currentColors = view.solidColors;
            view.invalidate();
            if (view.repeatEnabled) {
                view.fadeOut();
            }
        }
    }
}
