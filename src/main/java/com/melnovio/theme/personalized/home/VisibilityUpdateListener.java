package com.melnovio.theme.personalized.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** A view faded to alpha 0 is hidden, any other alpha shows it. */
public final class VisibilityUpdateListener extends AnimatorListenerAdapter {

    private final View view;

    public VisibilityUpdateListener(View view) {
        this.view = view;
    }

    public static void updateVisibility(View view) {
        view.setVisibility(view.getAlpha() == 0f ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        updateVisibility(view);
    }
}
