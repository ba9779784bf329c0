package com.melnovio.theme.personalized.home.lucky.view;

import android.animation.Animator;
import android.view.View;

import com.melnovio.theme.personalized.home.AnimatorEndListener;

/**
 * The won theme has come in: its card shows.
 */
public final class AwardView$3 extends AnimatorEndListener {
    private final AwardView awardView;

    public AwardView$3(AwardView awardView) {
        this.awardView = awardView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        awardView.getThemeView().contentView.setVisibility(View.VISIBLE);
    }
}
