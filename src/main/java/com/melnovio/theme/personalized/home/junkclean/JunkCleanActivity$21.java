package com.melnovio.theme.personalized.home.junkclean;

import android.animation.ValueAnimator;

/** The header slides from its start offset into place while the scan animation plays. */
public final class JunkCleanActivity$21 implements ValueAnimator.AnimatorUpdateListener {
    private final JunkCleanActivity activity;
    private final int startOffset;

    public JunkCleanActivity$21(JunkCleanActivity activity, int startOffset) {
        this.activity = activity;
        this.startOffset = startOffset;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        activity.header.setTranslationY(startOffset * (1f - animation.getAnimatedFraction()));
    }
}
