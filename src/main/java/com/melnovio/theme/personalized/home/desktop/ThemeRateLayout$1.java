/*
 * Listener that makes the owning ThemeRateLayout's content view visible as soon as the animation
 * it is attached to starts.
 */
package com.melnovio.theme.personalized.home.desktop;

import android.animation.Animator;
import android.view.View;

import com.melnovio.theme.personalized.home.AnimatorEndListener;

public final class ThemeRateLayout$1 extends AnimatorEndListener {
    final ThemeRateLayout rateLayout;

    public ThemeRateLayout$1(ThemeRateLayout layout) {
        super();
        this.rateLayout = layout;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        this.rateLayout.contentView.setVisibility(View.VISIBLE);
    }
}
