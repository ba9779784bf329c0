package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;

/** Scales and moves the pages from where they are to the transition's new scale and offset. */
public final class WorkspaceScaleListener implements ValueAnimator.AnimatorUpdateListener {

    private final WorkspaceStateTransition transition;
    private final float scaleX;
    private final float scaleY;
    private final float translationY;
    private final float finalTranslationY;

    public WorkspaceScaleListener(WorkspaceStateTransition transition, float scaleX, float scaleY,
                                  float translationY, float finalTranslationY) {
        this.transition = transition;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.translationY = translationY;
        this.finalTranslationY = finalTranslationY;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float p = (Float) animation.getAnimatedValue();
        transition.pagedView.setScaleX(scaleX + (transition.newScale - scaleX) * p);
        transition.pagedView.setScaleY(scaleY + (transition.newScale - scaleY) * p);
        transition.pagedView.setTranslationY(translationY + (finalTranslationY - translationY) * p);
    }
}
