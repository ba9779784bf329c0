/*
 * Listener on the spark's drop-in animation. When that ends, the arrow icon sweeps once from 45 dp
 * below its place to 45 dp above it, over 1800 ms at constant speed.
 */
package com.melnovio.theme.personalized.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

final class SparkBounceListener extends AnimatorListenerAdapter {
    private final BatteryDoneCard card;

    SparkBounceListener(BatteryDoneCard card) {
        this.card = card;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        ObjectAnimator spark = ObjectAnimator.ofFloat(card.arrowIcon, "translationY",
                new float[]{DisplayUtils2.dpToPx(45), -DisplayUtils2.dpToPx(45)});
        spark.setDuration(1800L);
        spark.setInterpolator(new LinearInterpolator());
        // The arrow becomes visible only when the sweep starts, and turns INVISIBLE, keeping its
        // layout space, when the sweep ends.
        spark.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                card.arrowIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                card.arrowIcon.setVisibility(View.INVISIBLE);
            }
        });
        spark.start();
    }
}
