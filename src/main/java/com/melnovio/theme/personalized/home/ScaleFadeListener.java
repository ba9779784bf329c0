/*
 * On each frame, scales the activity's icon view up to 1.5 times its size while fading the label
 * view out.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;

import com.melnovio.theme.personalized.home.cpucooler.CpuCoolDownActivity;

public final class ScaleFadeListener implements ValueAnimator.AnimatorUpdateListener {
    private final CpuCoolDownActivity activity;

    public ScaleFadeListener(CpuCoolDownActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = animation.getAnimatedFraction();
        float alpha = 1.0f - fraction;
        // Icon alpha stays 1 until fraction 0.6, jumps to 0.4 there, then falls to 0; for example,
        // fraction 0.7 gives 0.3.
        if (alpha > 0.4f) alpha = 1.0f;
        
        activity.iconView.setAlpha(alpha);
        activity.iconView.setScaleX(1.0f + fraction * 0.5f);
        activity.iconView.setScaleY(1.0f + fraction * 0.5f);
        activity.labelView.setAlpha(1.0f - fraction);
    }
}
