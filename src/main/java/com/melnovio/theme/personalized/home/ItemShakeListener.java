/*
 * On each animation frame, moves one scanning item view down and rotates it in proportion to the
 * animated fraction; ShakeItemRunnable attaches it to that item's alpha animator.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;

import com.melnovio.theme.personalized.home.cpucooler.CpuCoolDownActivity;

final class ItemShakeListener implements ValueAnimator.AnimatorUpdateListener {
    private final CpuCoolDownActivity activity;
    private final int index;
    private final int direction;

    ItemShakeListener(CpuCoolDownActivity activity, int index, int direction) {
        this.activity = activity;
        this.index = index;
        this.direction = direction;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float animatedFraction = animation.getAnimatedFraction();
        // At fraction 0.5 with direction -1 the view sits 200 px lower and is turned -45 degrees;
        // at the end it is 400 px down at plus or minus 90 degrees.
        activity.scanningItemViews[index].setTranslationY(animatedFraction * 400);
        activity.scanningItemViews[index].setRotation(direction * 90 * animatedFraction);
    }
}
