package com.melnovio.theme.personalized.home.lucky.view;

import android.animation.Animator;
import android.view.View;

import com.melnovio.theme.personalized.home.AnimatorEndListener;

/**
 * After the flash, the bomb shows.
 */
public final class AwardView$4 extends AnimatorEndListener {
    private final AwardView awardView;

    public AwardView$4(AwardView awardView) {
        this.awardView = awardView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        awardView.getBombView().setVisibility(View.VISIBLE);
    }
}
