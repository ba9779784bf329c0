package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;
import android.view.View;

/** Redraws the animated view on every frame of its animator, which it attaches itself to. */
public final class AnimatorViewHelper implements ValueAnimator.AnimatorUpdateListener {
    private final View view;

    public AnimatorViewHelper(ValueAnimator animator, View view) {
        this.view = view;
        animator.addUpdateListener(this);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (view != null) {
            view.invalidate();
        }
    }
}
