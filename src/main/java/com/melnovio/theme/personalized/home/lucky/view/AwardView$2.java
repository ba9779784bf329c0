package com.melnovio.theme.personalized.home.lucky.view;

import android.animation.Animator;

import com.melnovio.theme.personalized.home.AnimatorEndListener;

/**
 * The won wallpaper has come in: its button can be used.
 */
public final class AwardView$2 extends AnimatorEndListener {
    private final AwardView awardView;

    public AwardView$2(AwardView awardView) {
        this.awardView = awardView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        awardView.getWallpaperView().setVisibility(android.view.View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        awardView.getWallpaperView().setButton.setEnabled(true);
    }
}
