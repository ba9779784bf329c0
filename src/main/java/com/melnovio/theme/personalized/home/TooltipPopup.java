/*
 * Popup that grows out of its anchor view with a scale-and-fade and, when FeatureFlags6.enabled, a
 * circular reveal centered on the anchor. placeNear records the anchor and positionContent the
 * content offset; showContainer uses both to set the reveal center and scale pivot. hide goes
 * through startExitAnimation, which plays the reverse toward the anchor, and HideEndListener
 * finishes with hideSuper. isAnimating is true between a show and its hide. ShowEndListener and
 * HideEndListener toggle interactive, which isTouchable returns.
 */
package com.melnovio.theme.personalized.home;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * 带圆形扩散动画的提示窗口
 */

public final class TooltipPopup extends OverlayPopup2 {

    /**
     * 内容View的位置
     */
    private int offsetX, offsetY;
    /**
     * 圆型扩散相对内容View原点的位置
     */
    private int revealCenterX, revealCenterY;
    private Interpolator interpolator;
    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;
    private Animator showAnimatorSet;
    private Animator hideAnimatorSet;
    /**
     * Set by showContainer and cleared by startExitAnimation. It makes a repeated show and an
     * unshown hide do nothing.
     */
    private boolean isAnimating;
    /**
     * HideEndListener runs it once after the popup is removed, then clears it.
     */
    Runnable hideEndAction;
    /** Where the content sits over the host; placeNear places it by offsets (NO_GRAVITY). */
    public int gravity = Gravity.NO_GRAVITY;
    /** Told each time the popup has gone. */
    public Runnable dismissListener;

    public TooltipPopup(final Activity activity) {
        super(activity);
        initInterpolator();
    }

    public TooltipPopup(final Context context, final ViewGroup container) {
        super(context, container);
        initInterpolator();
    }

    private void initInterpolator() {
        // This curve is shared by the show animator and the show reveal.
        this.interpolator = Interpolators2.create(0.38f, 0.11f, 0.23f, 1.01f);
    }

    @Override
    public final void setContentView(final View contentView) {
        // Both animators are built here against the new contentView, so setContentView must run
        // before showContainer or startExitAnimation.
        super.setContentView(contentView);
        showAnimator = ValueAnimator.ofFloat(0f, 1f);
        showAnimator.setDuration(280);
        showAnimator.setInterpolator(this.interpolator);
        showAnimator.addUpdateListener(animation -> {
            float fraction = animation.getAnimatedFraction();
            // Scale goes from 0.2 to 1 while alpha goes from 0 to 1. At fraction 0.5 the scale is
            // 0.6 and alpha 0.5.
            float scale = 0.2f + 0.8f * fraction;
            float alpha = animation.getAnimatedFraction();
            TooltipPopup.this.contentView.setScaleX(scale);
            TooltipPopup.this.contentView.setScaleY(scale);
            TooltipPopup.this.contentView.setAlpha(alpha);
        });
        hideAnimator = ValueAnimator.ofFloat(0f, 1f);
        hideAnimator.setDuration(180);
        hideAnimator.setInterpolator(ViewAnimations.standardInterpolator);
        hideAnimator.addUpdateListener(animation -> {
            float fraction = animation.getAnimatedFraction();
            // The reverse of show over 180 ms: scale from 1 down to 0.2, alpha from 1 to 0.
            float scale = 1 - 0.8f * fraction;
            float alpha = 1f - animation.getAnimatedFraction();
            TooltipPopup.this.contentView.setScaleX(scale);
            TooltipPopup.this.contentView.setScaleY(scale);
            TooltipPopup.this.contentView.setAlpha(alpha);
        });
    }

    @Override
    public final void placeNear(final View anchor, int anchorX, int anchorY) {
        // showContainer and startExitAnimation read anchorView for the reveal center, so a show
        // needs placeNear first.
        this.anchorView = anchor;
        super.placeNear(anchor, anchorX, anchorY);
    }

    @Override
    protected final void positionContent(int x, int y) {
        // The offsets are kept so showContainer can turn the anchor's window center into content
        // coordinates.
        this.offsetX = x;
        this.offsetY = y;
        super.positionContent(x, y);
    }

    @Override
    protected final void showContainer() {
        if (!isAnimating) {
            isAnimating = true;
            // A running hide is stopped with its listeners removed first, so HideEndListener
            // cannot remove the popup being shown.
            if (hideAnimatorSet != null) {
                hideAnimatorSet.removeAllListeners();
                hideAnimatorSet.cancel();
                hideAnimatorSet = null;
            }
            super.showContainer();
            final List<Animator> animations = new ArrayList<>();
            final int[] coordinate = new int[2];
            anchorView.getLocationInWindow(coordinate);
            int centerX = coordinate[0] + anchorView.getWidth() / 2;
            int centerY = coordinate[1] + anchorView.getHeight() / 2;
            // Reveal center relative to the content origin. Example: anchor at window x 100, width
            // 40, offsetX 60 gives center 120 and revealCenterX 60.
            revealCenterX = centerX - offsetX;
            revealCenterY = centerY - offsetY;
            if (FeatureFlags6.enabled) {
                // The radius reaches the farthest corner. Center (60, 20) in 200x100 content gives
                // maxX 140, maxY 80 and a radius of about 161.
                float maxX = Math.max(Math.abs(revealCenterX), Math.abs(revealCenterX - contentView.getWidth()));
                float maxY = Math.max(Math.abs(revealCenterY), Math.abs(revealCenterY - contentView.getHeight()));
                float radius = (float) Math.sqrt(maxX * maxX + maxY * maxY);
                Animator animator = ViewAnimationUtils.createCircularReveal(contentView, revealCenterX, revealCenterY, 0, radius);
                animator.setDuration(280);
                animator.setInterpolator(this.interpolator);
                animations.add(animator);
            }
            // Pivot at the reveal center so the scale grows out of the anchor.
            contentView.setPivotX(revealCenterX);
            contentView.setPivotY(revealCenterY);
            animations.add(showAnimator);
            AnimatorSet set = new AnimatorSet();
            set.addListener(new ShowEndListener(this));
            set.playTogether(animations);
            showAnimatorSet = set;
            showAnimatorSet.start();
        }
    }

    public final void startExitAnimation(Runnable runnable) {
        if (isAnimating) {
            isAnimating = false;
            // 检测父View
            if (container.getParent() == null) {
                // 已经执行过 removeView
                super.hide();
            } else {
                hideEndAction = runnable;
                final List<Animator> animations = new ArrayList<>();
                final int[] coordinate = new int[2];
                anchorView.getLocationInWindow(coordinate);
                final int[] revealCoordinate = new int[2];
                contentView.getLocationInWindow(revealCoordinate);
                int centerX = coordinate[0] + anchorView.getWidth() / 2;
                int centerY = coordinate[1] + anchorView.getHeight() / 2;
                // Unlike the show, the center here is measured from the content's actual window
                // position, not the stored offsets.
                revealCenterX = centerX - revealCoordinate[0];
                revealCenterY = centerY - revealCoordinate[1];
                if (FeatureFlags6.enabled) {
                    float maxX = Math.max(Math.abs(revealCenterX), Math.abs(revealCenterX - contentView.getWidth()));
                    float maxY = Math.max(Math.abs(revealCenterY), Math.abs(revealCenterY - contentView.getHeight()));
                    float radius = (float) Math.sqrt(maxX * maxX + maxY * maxY);
                    // The reveal shrinks from full radius to 0, reversing the show.
                    Animator animator = ViewAnimationUtils.createCircularReveal(contentView, revealCenterX, revealCenterY, radius, 0);
                    animator.setDuration(180);
                    animator.setInterpolator(ViewAnimations.standardInterpolator);
                    animations.add(animator);
                }
                contentView.setPivotX(revealCenterX);
                contentView.setPivotY(revealCenterY);
                animations.add(hideAnimator);
                final AnimatorSet set = new AnimatorSet();
                set.addListener(new HideEndListener(this));
                set.playTogether(animations);
                hideAnimatorSet = set;
                hideAnimatorSet.start();
            }
        }
    }

    @Override
    public final void hide() {
        // A plain hide plays the exit animation with no end action.
        startExitAnimation((Runnable) null);
    }

    @Override
    protected final boolean isTouchable() {
        // interactive is false while either animation runs, so touches pass through the popup
        // then.
        return interactive;
    }

    boolean interactive = true;

    /**
     * 直接执行父类的隐藏
     */
    void hideSuper() {
        // Removes the popup through the base class, then notifies dismissListener. The animated
        // path reaches here from HideEndListener.
        super.hide();
        if (dismissListener != null) {
            dismissListener.run();
        }
    }

}
