/*
 * On each frame, slides the activity's title, label and icon views up into place from 100 px below
 * and fades them in together.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;

import com.melnovio.theme.personalized.home.cpucooler.CpuCoolDownActivity;

public final class SlideInListener implements ValueAnimator.AnimatorUpdateListener {
    private final CpuCoolDownActivity activity;

    public SlideInListener(CpuCoolDownActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = animation.getAnimatedFraction();
        // The offset is 100 * (1 - fraction), which is 100 at start, 50 halfway and 0 at the end,
        // while alpha equals the fraction.
        activity.titleView.setTranslationY(100 * (1.0f - fraction));
        activity.titleView.setAlpha(fraction);
        
        activity.labelView.setTranslationY(100 * (1.0f - fraction));
        activity.labelView.setAlpha(fraction);
        
        activity.iconView.setTranslationY(100 * (1.0f - fraction));
        activity.iconView.setAlpha(fraction);
    }
}
