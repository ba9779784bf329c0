package com.melnovio.theme.personalized.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

/**
 * After the result text's reveal, fades the card's arrow in.
 */
final class RevealEndListener extends AnimatorListenerAdapter {
    private final OptimalResultCard owner;

    RevealEndListener(OptimalResultCard owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(300L);
        animator.addUpdateListener(new ArrowFadeUpdater(owner));
        animator.start();
    }
}
