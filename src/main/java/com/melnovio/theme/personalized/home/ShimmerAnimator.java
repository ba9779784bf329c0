/*
 * Sweeps a gradient across a view that implements Shimmerable by animating its gradientX property
 * over the view's width. startShimmer does nothing while an animation is running. Otherwise it
 * starts at once if the view is ready, or registers a setup callback that starts it later. The end
 * listener clears the view's shimmer flag and the animator field, and cancel in stopShimmer also
 * delivers that end callback.
 */
package com.melnovio.theme.personalized.home;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public final class ShimmerAnimator {
    /**
     * Optional extra listener. It is added after the internal one, so it receives the end event
     * after that cleanup.
     */
    Animator.AnimatorListener listener;
    ObjectAnimator animator;
    /**
     * -1 is ValueAnimator.INFINITE, so by default the sweep repeats until stopShimmer is called.
     */
    int repeatCount = -1;
    public long duration = 1000;
    long startDelay = 0;
    /**
     * 0 sweeps from 0 to the width; 1 runs from the width back to 0.
     */
    int direction = 0;

    public final <V extends View & Shimmerable> void startShimmer(final V view) {
        if (!isRunning()) {
            final Runnable startAnimation = new Runnable() {
                @Override
                public final void run() {
                    float f = 0.0f;
                    ((Shimmerable) view).setShimmering(true);
                    // The width is read when the animator is built, so a deferred start uses the
                    // width at setup time.
                    float width = (float) view.getWidth();
                    if (ShimmerAnimator.this.direction == 1) {
                        f = width;
                        width = 0.0f;
                    }
                    // ObjectAnimator finds "gradientX" by reflection, so the view must expose a
                    // float setGradientX setter.
                    ShimmerAnimator.this.animator = ObjectAnimator.ofFloat(view, "gradientX", new float[]{f, width});
                    ShimmerAnimator.this.animator.setRepeatCount(ShimmerAnimator.this.repeatCount);
                    ShimmerAnimator.this.animator.setDuration(ShimmerAnimator.this.duration);
                    ShimmerAnimator.this.animator.setInterpolator(AnimationHelper.accelerateDecelerateInterpolator);
                    ShimmerAnimator.this.animator.setStartDelay(ShimmerAnimator.this.startDelay);
                    ShimmerAnimator.this.animator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public final void onAnimationStart(Animator animator) {
                        }

                        @Override
                        public final void onAnimationRepeat(Animator animator) {
                        }

                        @Override
                        public final void onAnimationCancel(Animator animator) {
                        }

                        @Override
                        public final void onAnimationEnd(Animator animator) {
                            ((Shimmerable) view).setShimmering(false);
                            view.postInvalidateOnAnimation();
                            // Nulling the field makes isRunning return false, which lets the next
                            // startShimmer proceed.
                            ShimmerAnimator.this.animator = null;
                        }
                    });
                    if (ShimmerAnimator.this.listener != null) {
                        ShimmerAnimator.this.animator.addListener(ShimmerAnimator.this.listener);
                    }
                    ShimmerAnimator.this.animator.start();
                }
            };
            if (((Shimmerable) view).isReadyForAnimation()) {
                startAnimation.run();
            } else {
                ((Shimmerable) view).setAnimationSetupCallback(new ShimmerHelper.SetupCallback() {
                    @Override
                    public final void onSetup() {
                        startAnimation.run();
                    }
                });
            }
        }
    }

    public final void stopShimmer() {
        if (this.animator != null) {
            this.animator.cancel();
        }
    }

    public final boolean isRunning() {
        return this.animator != null && this.animator.isRunning();
    }
}
