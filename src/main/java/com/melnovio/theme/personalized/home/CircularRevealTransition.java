/*
 * Popup that animates its content in and out around the center of the anchor view. On show, the
 * content grows from 0.2 scale and zero alpha, and on Lollipop and later a circular reveal also
 * expands from that point. On dismiss the reverse plays, and the base dismiss runs only when the
 * exit set ends. The animating flag makes show and dismiss alternate, and each one cancels the
 * other's running set. setContentView must come before show, because it builds the two value
 * animators.
 */
package com.melnovio.theme.personalized.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Reveals the content view with a circular reveal centered on the anchor view.
 */
public final class CircularRevealTransition extends OverlayPopup {

    private ValueAnimator enterAnimator;
    private ValueAnimator exitAnimator;
    private Animator enterAnimatorSet;
    private Animator exitAnimatorSet;

    private int offsetX;
    private int offsetY;
    private int revealX;
    private int revealY;

    private boolean animating;

    private Interpolator interpolator = Interpolators2.create(0.38f, 0.11f, 0.23f, 1.01f);

    public CircularRevealTransition (Activity activity) {
        super(activity);
    }

    /**
     * False while an enter or exit set is running. isTouchable reports this flag, so touches are
     * ignored during transitions.
     */
    boolean transitionIdle = true;

    @Override
    public void setContentView(View contentView) {
        super.setContentView(contentView);
        enterAnimator = ValueAnimator.ofFloat(0f, 1f);
        enterAnimator.setDuration(280);
        enterAnimator.setInterpolator(interpolator);
        enterAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Scale runs from 0.2 to 1 as the fraction goes from 0 to 1. For example, at
                // fraction 0.5 the content is at 0.6 scale and 0.5 alpha.
                final float scale = 0.2f + (0.8f * animation.getAnimatedFraction());
                final float alpha = animation.getAnimatedFraction();
                CircularRevealTransition.this.contentView.setScaleX(scale);
                CircularRevealTransition.this.contentView.setScaleY(scale);
                CircularRevealTransition.this.contentView.setAlpha(alpha);
            }
        });

        exitAnimator = ValueAnimator.ofFloat(0f, 1f);
        exitAnimator.setDuration(180);
        exitAnimator.setInterpolator(new AccelerateInterpolator());
        exitAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float scale = 1f - (0.8f * animation.getAnimatedFraction());
                final float alpha = 1f - animation.getAnimatedFraction();
                CircularRevealTransition.this.contentView.setScaleX(scale);
                CircularRevealTransition.this.contentView.setScaleY(scale);
                CircularRevealTransition.this.contentView.setAlpha(alpha);
            }
        });
    }

    @Override
    public void showAt(View anchor, int x, int y) {
        anchorView = anchor;
        super.showAt(anchor, x, y);
    }

    @Override
    protected void updatePosition(int x, int y) {
        // Keeps the popup offset so show() can express the anchor center relative to the content.
        offsetX = x;
        offsetY = y;
        super.updatePosition(x, y);
    }

    @Override
    protected void show() {
        // Ignored while already shown, because animating stays true until dismiss.
        if (!animating) {
            if (exitAnimatorSet != null && exitAnimatorSet.isStarted()) {
                // Cancelling the exit set fires its end listener, which clears anchorView, runs
                // the base dismiss and runs any pending action. The anchor is saved and restored
                // so the reveal below still has a center.
                final View anchor = anchorView;
                exitAnimatorSet.cancel();
                anchorView = anchor;
            }
            animating = true;

            super.show();

            final List<Animator> animList = new ArrayList<>();

            final int[] location = new int[2];

            anchorView.getLocationInWindow(location);

            final int px = location[0] + anchorView.getWidth() / 2;
            final int py = location[1] + anchorView.getHeight() / 2;

            // Example: an 80x40 anchor at window position (400,100) has its center at (440,120).
            // With an offset of (300,100), the reveal point becomes (140,20).
            revealX = px - offsetX;
            revealY = py - offsetY;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                final float distX = Math.max(Math.abs(revealX), Math.abs(revealX - contentView.getWidth()));
                final float distY = Math.max(Math.abs(revealY), Math.abs(revealY - contentView.getHeight()));
                // The radius reaches the farthest corner. For reveal point (140,20) in a 200x300
                // view, distX = max(140,60) = 140 and distY = max(20,280) = 280, giving a radius
                // of about 313.
                final float finalRadius = (float) Math.sqrt(distX * distX + distY * distY);
                final Animator anim = ViewAnimationUtils.createCircularReveal(contentView, revealX, revealY, 0, finalRadius);
                anim.setDuration(280);
                anim.setInterpolator(interpolator);
                animList.add(anim);
            }

            // Scaling pivots on the same point, so the grow effect starts at the anchor even on
            // APIs without circular reveal.
            contentView.setPivotX(revealX);
            contentView.setPivotY(revealY);

            animList.add(enterAnimator);

            final AnimatorSet animatorSet = new AnimatorSet();

            animatorSet.addListener(
                    new AnimatorListenerAdapter() {

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            transitionIdle = true;
                        }

                        @Override
                        public void onAnimationStart(Animator animation) {
                            transitionIdle = false;
                        }
                    }
            );

            animatorSet.playTogether(animList);

            enterAnimatorSet = animatorSet;

            enterAnimatorSet.start();
        }
    }

    /**
     * Run once, after the exit set ends and the base dismiss has completed, and then cleared.
     * dismiss resets it to null before starting an exit.
     */
    Runnable pendingAction;

    @Override
    public void dismiss() {
        // Only acts after a show, so a second dismiss while the exit is playing does nothing.
        if (animating) {
            animating = false;

            if (enterAnimatorSet != null && enterAnimatorSet.isStarted()) {
                enterAnimatorSet.cancel();
            }

            // A container with no parent is not attached, so nothing can animate and the base
            // dismiss runs at once.
            if (container.getParent() == null) {
                super.dismiss();
            } else {
                pendingAction = null;

                final List<Animator> animList = new ArrayList<>();

                final int[] location = new int[2];

                anchorView.getLocationInWindow(location);

                final int[] contentLocation = new int[2];

                contentView.getLocationInWindow(contentLocation);

                final int px = location[0] + anchorView.getWidth() / 2;
                final int py = location[1] + anchorView.getHeight() / 2;

                // The reveal point is measured from the content's current window position, not
                // from the stored offsets.
                revealX = px - contentLocation[0];
                revealY = py - contentLocation[1];

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    final float distX = Math.max(Math.abs(revealX), Math.abs(revealX - contentView.getWidth()));
                    final float distY = Math.max(Math.abs(revealY), Math.abs(revealY - contentView.getHeight()));
                    final float initRadius = (float) Math.sqrt(distX * distX + distY * distY);
                    final Animator anim = ViewAnimationUtils.createCircularReveal(contentView, revealX, revealY, initRadius, 0);
                    anim.setDuration(180);
                    anim.setInterpolator(new AccelerateInterpolator());
                    animList.add(anim);
                }

                contentView.setPivotX(revealX);
                contentView.setPivotY(revealY);

                animList.add(exitAnimator);

                final AnimatorSet animatorSet = new AnimatorSet();

                animatorSet.addListener(
                        new AnimatorListenerAdapter() {

                            @Override
                            public void onAnimationStart(Animator animation) {
                                transitionIdle = false;
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                transitionIdle = true;
                                // Restores full scale and alpha so the view is not left shrunken
                                // and transparent the next time it is shown.
                                contentView.setScaleX(1f);
                                contentView.setScaleY(1f);
                                contentView.setAlpha(1f);
                                anchorView = null;
                                CircularRevealTransition.super.dismiss();
                                if (pendingAction != null) {
                                    pendingAction.run();
                                    pendingAction = null;
                                }
                            }
                        }
                );

                animatorSet.playTogether(animList);

                exitAnimatorSet = animatorSet;

                exitAnimatorSet.start();
            }
        }
    }

    @Override
    protected boolean isTouchable() {
        return transitionIdle;
    }
}
