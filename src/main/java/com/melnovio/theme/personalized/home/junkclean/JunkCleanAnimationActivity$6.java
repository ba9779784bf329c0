package com.melnovio.theme.personalized.home.junkclean;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.melnovio.theme.personalized.home.resultpage.ResultPageActivity;

/** Once the result container covers the screen, the result page follows. */
public final class JunkCleanAnimationActivity$6 extends AnimatorListenerAdapter {
    private final JunkCleanAnimationActivity activity;

    public JunkCleanAnimationActivity$6(JunkCleanAnimationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        ResultPageActivity.start(activity, activity.cleanedCount);
        activity.finish();
    }
}
