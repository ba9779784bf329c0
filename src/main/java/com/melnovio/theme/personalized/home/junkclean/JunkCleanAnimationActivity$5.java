package com.melnovio.theme.personalized.home.junkclean;

import android.animation.ValueAnimator;
import android.view.View;

/** The result container grows over the screen while the cleaning view fades out. */
public final class JunkCleanAnimationActivity$5 implements ValueAnimator.AnimatorUpdateListener {
    private final JunkCleanAnimationActivity activity;
    private final View targetView;
    private final float scale;

    public JunkCleanAnimationActivity$5(JunkCleanAnimationActivity activity, View targetView, float scale) {
        this.activity = activity;
        this.targetView = targetView;
        this.scale = scale;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = animation.getAnimatedFraction();
        activity.resultContainer.setScaleY(1f + (scale - 1f) * fraction);
        targetView.setAlpha(1f - fraction);
    }
}
