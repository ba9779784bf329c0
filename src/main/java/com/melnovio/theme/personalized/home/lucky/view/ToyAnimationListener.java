package com.melnovio.theme.personalized.home.lucky.view;

import android.animation.Animator;

import com.melnovio.theme.personalized.home.AnimatorEndListener;

/**
 * The toy has landed: its collect button can be used.
 */
public final class ToyAnimationListener extends AnimatorEndListener {
    private final ToyView toyView;

    public ToyAnimationListener(ToyView toyView) {
        this.toyView = toyView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        toyView.bottomView.setEnabled(false);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        toyView.bottomView.setEnabled(true);
    }
}
