/*
 * Drives the vertical translation of a content panel, found in the host's root view, in answer to
 * calls from a swipe listener. Each animation method cancels the animator stored in the shared
 * field before starting its own. dragTo reads that same field so it does not fight a running
 * animation. If settle arrives while an animation is running, it is deferred through hidePending.
 */
package com.melnovio.theme.personalized.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;

public final class PanelControllerImpl implements PanelController {
    /**
     * The animation last started on contentView's translation, running or not; it is null until
     * the first animation.
     */
    Animator animator;
    ViewGroup bottomBar;

    private ViewGroup contentView;
    private ImageView handleIcon;
    /**
     * Set by settle() while an animation is running; cleared on cancel, or when the end listener
     * consumes it.
     */
    boolean hidePending = false;

    public PanelControllerImpl(PanelHost host) {
        ViewGroup rootView = host.getRootView();
        this.contentView = (ViewGroup) rootView.findViewById(R.id.wa);
        this.bottomBar = (ViewGroup) rootView.findViewById(R.id.w9);
        this.handleIcon = (ImageView) rootView.findViewById(R.id.w_);
        if (Build.VERSION.SDK_INT >= 19) {
            this.handleIcon.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public final void setHandleState(int baseOffset) {
        int i;
        // Stops ancestor views from intercepting touches for the rest of the gesture; release()
        // undoes this.
        this.contentView.requestDisallowInterceptTouchEvent(true);
        ImageView imageView = this.handleIcon;
        if (baseOffset == 0) {
            i = R.drawable.ahe;
        } else {
            i = R.drawable.ahc;
        }
        imageView.setImageResource(i);
    }

    @Override
    public final void dragTo(int offset) {
        // The panel follows the finger only once the finger is more than 50dp above its start. If
        // 50dp is 150 px, an offset of -200 moves the panel to -200, while -100 holds it at -150.
        if (((float) offset) < (-DisplayUtils2.dpToPx(50.0f))) {
            if (this.animator != null && this.animator.isRunning()) {
                // A running animation is cancelled so it does not overwrite the position set by
                // the drag.
                this.animator.cancel();
            }
            this.contentView.setTranslationY((float) offset);
        } else if (this.animator == null || !this.animator.isRunning()) {
            // While an animation is still running, small drags are ignored rather than snapping
            // the panel to -50dp.
            this.contentView.setTranslationY(-DisplayUtils2.dpToPx(50.0f));
        }
    }

    @Override
    public final void release() {
        this.contentView.requestDisallowInterceptTouchEvent(false);
    }

    @Override
    public final void animateTo(float toValue) {
        if (this.animator != null) {
            this.animator.cancel();
        }
        this.animator = ObjectAnimator.ofFloat(this.contentView, View.TRANSLATION_Y, new float[]{toValue});
        this.animator.setInterpolator(new DecelerateInterpolator());
        this.animator.setDuration(300);
        this.animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationCancel(Animator animation) {
                PanelControllerImpl.this.hidePending = false;
            }

            @Override
            public final void onAnimationEnd(Animator animation) {
                // A settle() that arrived while this move was running is carried out once it ends,
                // unless the move was cancelled.
                if (PanelControllerImpl.this.hidePending) {
                    PanelControllerImpl.this.hidePending = false;
                    PanelControllerImpl.this.animateHome();
                }
            }
        });
        this.animator.start();
    }

    @Override
    public final void settle() {
        if (this.animator == null || !this.animator.isRunning()) {
            // With nothing running, the panel returns home at once. Otherwise the return waits for
            // the end listener of the current move.
            animateHome();
        } else {
            this.hidePending = true;
        }
    }

    /**
     * Returns to translation 0 over 500 ms with a bounce. This animator has no listener, so
     * hidePending is left as it is.
     */
    final void animateHome() {
        if (this.animator != null) {
            this.animator.cancel();
        }
        this.animator = ObjectAnimator.ofFloat(this.contentView, View.TRANSLATION_Y, new float[]{0.0f});
        this.animator.setInterpolator(new BounceInterpolator());
        this.animator.setDuration(500);
        this.animator.start();
    }

    @Override
    public final void animateHomeWithDuration(int duration) {
        if (this.animator != null) {
            this.animator.cancel();
        }
        this.animator = ObjectAnimator.ofFloat(this.contentView, View.TRANSLATION_Y, new float[]{0.0f});
        this.animator.setInterpolator(new EaseInterpolator());
        this.animator.setDuration((long) duration);
        this.animator.start();
    }

    @Override
    public final void animateOutAndFinish(int duration, final int mode) {
        if (this.animator != null) {
            this.animator.cancel();
        }
        // A negative duration only cancels the current animation and leaves the panel where it is.
        if (duration >= 0) {
            // The target is the panel's full height above its rest position.
            this.animator = ObjectAnimator.ofFloat(this.contentView, View.TRANSLATION_Y, new float[]{-((float) this.contentView.getHeight())});
            this.animator.setInterpolator(new AccelerateDecelerateInterpolator());
            this.animator.setDuration((long) duration);
            this.animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public final void onAnimationEnd(Animator animation) {
                    // Mode 0 finishes without conditions. Any other mode finishes only if the
                    // camera reports open, and logs that case.
                    if (mode == 0) {
                        EventBus.post("locker_event_finish_self");
                    } else if (ActivityLauncher.isCameraOpened(AppContext.getAppContext())) {
                        Analytics.logEvent("Locker_Camera_Opened");
                        EventBus.post("locker_event_finish_self");
                    }
                }
            });
            this.animator.start();
        }
    }

    final static class EaseInterpolator implements Interpolator {
        EaseInterpolator() {
        }

        @Override
        public final float getInterpolation(float input) {
            // The curve is 0.5t + 0.5t². It starts with slope 0.5 and ends with slope 1.5, mapping
            // 0 to 0, 0.5 to 0.375 and 1 to 1.
            return (0.5f * input) + (input * (0.5f * input));
        }
    }
}
