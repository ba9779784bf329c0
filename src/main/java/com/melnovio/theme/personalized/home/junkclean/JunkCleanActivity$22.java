package com.melnovio.theme.personalized.home.junkclean;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** The scan animation's end (or cancel) leaves the header in place. */
public final class JunkCleanActivity$22 extends AnimatorListenerAdapter {
    private final JunkCleanActivity activity;

    public JunkCleanActivity$22(JunkCleanActivity activity, int startOffset) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.header.setTranslationY(0f);
    }
}
