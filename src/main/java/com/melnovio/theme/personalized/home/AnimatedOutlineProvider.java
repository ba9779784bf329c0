/*
 * Animates a view's clipping outline as a rounded rectangle driven by a progress value.
 * createOutlineAnimator builds a float animator. When it starts, it installs this provider and
 * turns on outline clipping. On each frame it passes the animated value to the subclass's
 * setProgress, which rewrites the shared outlineRect and radius, and then invalidates the outline
 * so getOutline reads the new shape. An end that was not cancelled restores the background outline
 * and turns clipping off.
 */
package com.melnovio.theme.personalized.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;

public abstract class AnimatedOutlineProvider extends ViewOutlineProvider {
    /**
     * Corner radius and rectangle read by getOutline; subclasses write both in setProgress, and
     * this class never replaces outlineRect.
     */
    protected float radius;
    protected Rect outlineRect = new Rect();

    public abstract void setProgress(float f);

    public final ValueAnimator createOutlineAnimator(final View view, boolean reverse) {
        // With reverse set, setProgress sees values falling from 1 to 0 instead of rising from 0
        // to 1.
        ValueAnimator animator = reverse ? ValueAnimator.ofFloat(1.0f, 0.0f) : ValueAnimator.ofFloat(0.0f, 1.0f);
        float animateElevation = view.getElevation();
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled = false;

            @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
            public final void onAnimationStart(Animator animation) {
                view.setOutlineProvider(AnimatedOutlineProvider.this);
                view.setClipToOutline(true);
            }

            @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
            public final void onAnimationCancel(Animator animation) {
                this.cancelled = true;
            }

            @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
            public final void onAnimationEnd(Animator animation) {
                // A cancelled animator still receives onAnimationEnd, so this flag keeps the
                // animated outline and clipping in place instead of resetting them.
                if (!this.cancelled) {
                    view.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
                    view.setClipToOutline(false);
                }
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override // android.animation.ValueAnimator.AnimatorUpdateListener
            public final void onAnimationUpdate(ValueAnimator animation) {
                float progress = ((Float) animation.getAnimatedValue()).floatValue();
                AnimatedOutlineProvider.this.setProgress(progress);
                view.invalidateOutline();
                if (!DisplayUtils.outlineRedrawsView) {
                    view.invalidate();
                }
            }
        });
        return animator;
    }

    @Override // android.view.ViewOutlineProvider
    public void getOutline(View view, Outline outline) {
        outline.setRoundRect(this.outlineRect, this.radius);
    }
}
