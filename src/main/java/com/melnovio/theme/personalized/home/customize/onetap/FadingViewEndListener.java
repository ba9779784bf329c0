/*
 * Fades the owning OneTapWallpaperView's fading view in once another animation ends: it goes from
 * transparent to opaque over 200 ms with an accelerate-decelerate curve.
 */
package com.melnovio.theme.personalized.home.customize.onetap;

import android.animation.Animator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.melnovio.theme.personalized.home.AnimatorEndListener;

public final class FadingViewEndListener extends AnimatorEndListener {
    final OneTapWallpaperView.WallpaperTarget target;

    public FadingViewEndListener(OneTapWallpaperView.WallpaperTarget target) {
        this.target = target;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Alpha is reset to 0 before the view is made visible, so it does not appear at full
        // opacity before the fade starts.
        this.target.outer.fadingView.setAlpha(0.0f);
        this.target.outer.fadingView.setVisibility(View.VISIBLE);
        this.target.outer.fadingView.animate().alpha(1.0f).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(200).start();
    }
}
