/*
 * Runs at the end of the fade that ClearHistoryClickListener starts on a header's arrow. It hides
 * the view with GONE, then resets alpha to 1 so the view is fully opaque when it is shown again.
 */
package com.melnovio.theme.personalized.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class ClearHistoryAnimatorListener extends AnimatorListenerAdapter {

    private final View view;
    private final ClearHistoryClickListener clickListener;

    ClearHistoryAnimatorListener(ClearHistoryClickListener clickListener, View view) {
        this.clickListener = clickListener;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        view.setVisibility(View.GONE);
        view.setAlpha(1);
    }
}
