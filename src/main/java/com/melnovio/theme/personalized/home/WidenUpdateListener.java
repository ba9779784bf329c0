package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Widens the view from fromWidth to toWidth pixels over a 0 to 1 animation.
 */
final class WidenUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final View view;
    private final int fromWidth;
    private final int toWidth;

    WidenUpdateListener(View view, int fromWidth, int toWidth) {
        this.view = view;
        this.fromWidth = fromWidth;
        this.toWidth = toWidth;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        view.getLayoutParams().width = (int) (fromWidth + (toWidth - fromWidth) * value);
        view.requestLayout();
    }
}
