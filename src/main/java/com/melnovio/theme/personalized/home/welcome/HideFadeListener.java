/*
 * Animator end listener that hides a GoodLuckOverlay's fade view (View.GONE, so it no longer takes
 * layout space) once the animation it is attached to finishes.
 */
package com.melnovio.theme.personalized.home.welcome;

import android.animation.Animator;
import android.view.View;

import com.melnovio.theme.personalized.home.AnimatorEndListener;

public final class HideFadeListener extends AnimatorEndListener {
    final GoodLuckOverlay overlay;

    public HideFadeListener(GoodLuckOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        overlay.fadeView.setVisibility(View.GONE);
    }
}
