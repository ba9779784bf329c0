/*
 * Adds animated show and dismiss to Popup: on show the content grows from 20% scale and zero alpha
 * to full size, and on API 21+ a circular reveal expands at the same time from the anchor's
 * center; dismiss plays the reverse and removes the container only when that exit ends.
 * setContentView must run before any show, since it builds the two scale animators that attach and
 * dismiss put into their sets. showAsDropDown stores the anchor, showAt stores the position, and
 * attach turns both into a pivot relative to the content. While either set runs, touchable is
 * false and the Container swallows touches.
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

public final class AnimatedPopup extends Popup {
    /**
     * Built in setContentView and reused for every show and dismiss; they stay null until a
     * content view is set.
     */
    private ValueAnimator enterScaleAnimator;
    private ValueAnimator exitScaleAnimator;
    /**
     * The enter and exit sets last started, kept so a new show can cancel a running exit and a
     * dismiss can cancel a running enter.
     */
    private Animator enterAnimator;
    private Animator exitAnimator;
    /**
     * True from attach until dismiss starts, so it turns false before the exit animation ends; it
     * makes repeated shows and repeated dismisses do nothing.
     */
    private boolean showing;
    /**
     * anchorX and revealCenterY hold the x and y passed to showAt, which become the content's
     * offset in the container, while revealCenterX and revealPivotY hold the anchor's center
     * relative to the content.
     */
    private int anchorX;
    private int revealCenterX;
    private int revealCenterY;
    private int revealPivotY;
    /**
     * Shared by the enter scale and the enter reveal so both follow the same curve.
     */
    private Interpolator interpolator = Interpolators2.create(0.38f, 0.11f, 0.23f, 1.01f);
    boolean touchable = true;
    /**
     * Run once after the exit animation removes the popup; dismiss clears it when it starts the
     * exit, so only a value set after that call runs.
     */
    Runnable pendingAction;

    @Override
    protected final boolean isTouchEnabled() {
        return this.touchable;
    }

    public AnimatedPopup(Activity activity) {
        super(activity);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        this.enterScaleAnimator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
        this.enterScaleAnimator.setDuration(280);
        this.enterScaleAnimator.setInterpolator(this.interpolator);
        this.enterScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animation) {
                // The fraction runs 0 to 1, so scale goes 0.2 to 1.0 and alpha 0 to 1; at 0.5 the
                // content is at scale 0.6 and half alpha.
                float f = 0.2f + (0.8f * animation.getAnimatedFraction());
                float alpha = animation.getAnimatedFraction();
                AnimatedPopup.this.contentView.setScaleX(f);
                AnimatedPopup.this.contentView.setScaleY(f);
                AnimatedPopup.this.contentView.setAlpha(alpha);
            }
        });
        this.exitScaleAnimator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
        this.exitScaleAnimator.setDuration(180);
        this.exitScaleAnimator.setInterpolator(new AccelerateInterpolator());
        this.exitScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animation) {
                // Mirror of the enter curve: fraction 0 gives scale 1.0 and alpha 1, fraction 1
                // gives scale 0.2 and alpha 0.
                float f = 1.0f - (0.8f * animation.getAnimatedFraction());
                float alpha = 1.0f - animation.getAnimatedFraction();
                AnimatedPopup.this.contentView.setScaleX(f);
                AnimatedPopup.this.contentView.setScaleY(f);
                AnimatedPopup.this.contentView.setAlpha(alpha);
            }
        });
    }

    @Override
    public final void showAsDropDown(View anchor, int xoff, int yoff) {
        // attach, reached through showAt, reads anchorView, so it must be set before the base
        // call.
        this.anchorView = anchor;
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    protected final void showAt(int x, int y) {
        this.anchorX = x;
        this.revealCenterY = y;
        super.showAt(x, y);
    }

    @Override
    protected final void attach() {
        if (!this.showing) {
            this.showing = true;
            // A show during a running exit cancels it; cancel also runs the exit's end listener,
            // which clears anchorView and removes the container, so the anchor is saved and put
            // back before super.attach adds the container again.
            if (this.exitAnimator != null && this.exitAnimator.isRunning()) {
                View anchor = this.anchorView;
                this.exitAnimator.cancel();
                this.anchorView = anchor;
            }
            // The container is added before the reveal is built, since the reveal animates the
            // attached content view.
            super.attach();
            List<Animator> animatorSet = new ArrayList<>();
            int[] location = new int[2];
            this.anchorView.getLocationInWindow(location);
            int viewCenterX = location[0] + (this.anchorView.getWidth() / 2);
            int viewCenterY = location[1] + (this.anchorView.getHeight() / 2);
            // Anchor center relative to the content's offset; for an anchor centered at (300, 120)
            // and showAt(200, 150) this gives (100, -30), a point above the content.
            this.revealCenterX = viewCenterX - this.anchorX;
            this.revealPivotY = viewCenterY - this.revealCenterY;
            if (Build.VERSION.SDK_INT >= 21) {
                // The end radius is the distance from the center to the farthest content corner:
                // for 400x300 content and center (100, -30), the spans are max(100, 300) = 300 and
                // max(30, 330) = 330, so the radius is about 446.
                float max = Math.max((float) Math.abs(this.revealCenterX), (float) Math.abs(this.revealCenterX - this.contentView.getWidth()));
                float revealPivotYDistance = Math.max((float) Math.abs(this.revealPivotY), (float) Math.abs(this.revealPivotY - this.contentView.getHeight()));
                Animator a = ViewAnimationUtils.createCircularReveal(this.contentView, this.revealCenterX, this.revealPivotY, 0.0f, (float) Math.sqrt((double) ((max * max) + (revealPivotYDistance * revealPivotYDistance))));
                a.setDuration(280);
                a.setInterpolator(this.interpolator);
                animatorSet.add(a);
            }
            // Scaling pivots on the same point, so the content grows out of the anchor's center;
            // below API 21 only this scale and alpha run.
            this.contentView.setPivotX((float) this.revealCenterX);
            this.contentView.setPivotY((float) this.revealPivotY);
            animatorSet.add(this.enterScaleAnimator);
            AnimatorSet animatorSet2 = new AnimatorSet();
            animatorSet2.addListener(new AnimatorListenerAdapter() {
                @Override
                public final void onAnimationStart(Animator animation) {
                    // Touches are dropped while the enter plays and allowed again when it ends or
                    // is cancelled.
                    AnimatedPopup.this.touchable = false;
                }

                @Override
                public final void onAnimationEnd(Animator animation) {
                    AnimatedPopup.this.touchable = true;
                }
            });
            animatorSet2.playTogether(animatorSet);
            this.enterAnimator = animatorSet2;
            this.enterAnimator.start();
        }
    }

    @Override
    public final void dismiss() {
        if (this.showing) {
            this.showing = false;
            // When the container has no parent no animation runs, and pendingAction is neither
            // cleared nor run.
            if (this.container.getParent() == null) {
                super.dismiss();
                return;
            }
            this.pendingAction = null;
            if (this.enterAnimator != null) {
                this.enterAnimator.cancel();
            }
            List<Animator> animatorSet = new ArrayList<>();
            int[] location = new int[2];
            this.anchorView.getLocationInWindow(location);
            int[] pos = new int[2];
            this.contentView.getLocationInWindow(pos);
            int viewCenterX = location[0] + (this.anchorView.getWidth() / 2);
            int viewCenterY = location[1] + (this.anchorView.getHeight() / 2);
            // Here the center comes from the content's current window position rather than the
            // values stored by showAt.
            this.revealCenterX = viewCenterX - pos[0];
            this.revealPivotY = viewCenterY - pos[1];
            if (Build.VERSION.SDK_INT >= 21) {
                float max = Math.max((float) Math.abs(this.revealCenterX), (float) Math.abs(this.revealCenterX - this.contentView.getWidth()));
                float revealPivotYDistance = Math.max((float) Math.abs(this.revealPivotY), (float) Math.abs(this.revealPivotY - this.contentView.getHeight()));
                Animator a = ViewAnimationUtils.createCircularReveal(this.contentView, this.revealCenterX, this.revealPivotY, (float) Math.sqrt((double) ((max * max) + (revealPivotYDistance * revealPivotYDistance))), 0.0f);
                a.setDuration(180);
                a.setInterpolator(new AccelerateInterpolator());
                animatorSet.add(a);
            }
            this.contentView.setPivotX((float) this.revealCenterX);
            this.contentView.setPivotY((float) this.revealPivotY);
            animatorSet.add(this.exitScaleAnimator);
            AnimatorSet animatorSet2 = new AnimatorSet();
            animatorSet2.addListener(new AnimatorListenerAdapter() {
                @Override
                public final void onAnimationStart(Animator animation) {
                    AnimatedPopup.this.touchable = false;
                }

                @Override
                public final void onAnimationEnd(Animator animation) {
                    AnimatedPopup.this.touchable = true;
                    // The exit leaves the content at scale 0.2 and alpha 0, so it is restored to
                    // full before the real removal, and pendingAction runs only after that.
                    AnimatedPopup.this.contentView.setScaleX(1.0f);
                    AnimatedPopup.this.contentView.setScaleY(1.0f);
                    AnimatedPopup.this.contentView.setAlpha(1.0f);
                    AnimatedPopup.this.anchorView = null;
                    AnimatedPopup.super.dismiss();
                    if (AnimatedPopup.this.pendingAction != null) {
                        AnimatedPopup.this.pendingAction.run();
                        AnimatedPopup.this.pendingAction = null;
                    }
                }
            });
            animatorSet2.playTogether(animatorSet);
            this.exitAnimator = animatorSet2;
            this.exitAnimator.start();
        }
    }
}
