/*
 * Supplies shared view-animation interpolators, a ready-made fade-out, and a helper that attaches
 * a listener and restarts an animation on a view; the listener adapter lets callers override only
 * the callbacks they need.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

public final class AnimationHelper {

    public static final AccelerateDecelerateInterpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
    public static final LinearInterpolator linearInterpolator = new LinearInterpolator();
    public static final AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();

    /**
     * Yields a 175 ms linear fade from opaque to transparent; a start offset is applied only when
     * the delay is non-zero, so with 0 the fade runs at once.
     */
    public static Animation createFadeOutAnimation() {
        long smallDuration = 175L;
        long largeDuration = 0L;
        // Create animation to fade out
        Animation fadeOut = new AlphaAnimation(
                // No transparency at start of animation
                1.0f,
                // Fully transparent at end of animation
                0.0f);
        fadeOut.setDuration(smallDuration);
        if (largeDuration != 0) {
            fadeOut.setStartOffset(largeDuration);
        }
        fadeOut.setInterpolator(new LinearInterpolator());

        return fadeOut;
    }

    /**
     * Does nothing if either the view or the animation is null; the listener is set before
     * starting so the start callback is received, and clearAnimation drops any animation already
     * on the view.
     */
    public static void startAnimation(View flagHolderView, Animation animation, AnimationListenerAdapter callback) {
        if (flagHolderView != null && animation != null) {
            animation.setAnimationListener(callback);
            flagHolderView.clearAnimation();
            flagHolderView.startAnimation(animation);
        }
    }

    public static class AnimationListenerAdapter implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }
}
