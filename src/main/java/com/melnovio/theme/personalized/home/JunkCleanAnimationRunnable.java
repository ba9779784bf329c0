/*
 * Runs the reveal animation for a junk-clean animation screen's result container. It shows the
 * container and computes the scale that stretches its current height to the full screen height. A
 * 350 ms animator from 0 to 1 then passes each frame, with that scale and the view found by id, to
 * the activity's update listener, and its end to a second listener.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;
import android.view.View;

import com.melnovio.theme.personalized.home.junkclean.JunkCleanAnimationActivity;
import com.melnovio.theme.personalized.home.junkclean.JunkCleanAnimationActivity$5;
import com.melnovio.theme.personalized.home.junkclean.JunkCleanAnimationActivity$6;

public final class JunkCleanAnimationRunnable implements Runnable {
    private final JunkCleanAnimationActivity activity;

    public JunkCleanAnimationRunnable(JunkCleanAnimationActivity junkCleanAnimationActivity) {
        this.activity = junkCleanAnimationActivity;
    }

    @Override
    public final void run() {
        JunkCleanAnimationActivity junkCleanAnimationActivity = this.activity;
        final View targetView = junkCleanAnimationActivity.rootView.findViewById(R.id.acs);
        junkCleanAnimationActivity.resultContainer.setVisibility(View.VISIBLE);
        float screenHeight = DisplayUtils2.getScreenHeight(AppContext.getAppContext());
        // A pivot of 0 anchors scaling at the top edge, so the container grows downward; for
        // example, a height of 480 on a 1920 screen gives a scale of 4.
        junkCleanAnimationActivity.resultContainer.setPivotY(0.0f);
        // Scale needed for the container to cover the whole screen height
        final float scale = screenHeight / junkCleanAnimationActivity.resultContainer.getHeight();
        ValueAnimator animator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
        animator.setDuration(350).setInterpolator(Interpolators2.create(0.32f, 0.94f, 0.6f, 1.0f));
        animator.addUpdateListener(new JunkCleanAnimationActivity$5(junkCleanAnimationActivity, targetView, scale));
        animator.addListener(new JunkCleanAnimationActivity$6(junkCleanAnimationActivity));
        animator.start();
    }
}
