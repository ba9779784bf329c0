package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Fades the view in while it rises from fromY pixels below its place, over a 0 to 1 animation.
 */
final class MoveUpUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final View view;
    private final int fromY;

    MoveUpUpdateListener(View view, int fromY) {
        this.view = view;
        this.fromY = fromY;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        view.setAlpha(value);
        view.setTranslationY(fromY * (1.0f - value));
    }
}
