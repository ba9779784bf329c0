package com.melnovio.theme.personalized.home.desktop;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.melnovio.theme.personalized.home.DesktopLauncher;
import com.melnovio.theme.personalized.home.DragController;
import com.melnovio.theme.personalized.home.DragView;
import com.melnovio.theme.personalized.home.view.InsettableFrameLayout;

/**
 * The layer above the workspace that carries drags: it hands touches to the drag controller while
 * a drag runs, hosts the floating drag view and animates it to where it lands.
 */
public class DragLayer extends InsettableFrameLayout {

    public DesktopLauncher launcher;
    public DragController dragController;
    private boolean blockTouch;
    private View animatedView;
    private ValueAnimator dropAnimator;

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMotionEventSplittingEnabled(false);
    }

    public void setBlockTouch(boolean block) {
        blockTouch = block;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (blockTouch) {
            return true;
        }
        return dragController != null && dragController.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (blockTouch) {
            return true;
        }
        return dragController != null && dragController.onTouchEvent(ev);
    }

    /** The view's rect in this layer's coordinates; returns the view's scale. */
    public float getDescendantRect(View view, Rect r) {
        int[] loc = new int[2];
        float scale = getLocationInDragLayer(view, loc);
        r.set(loc[0], loc[1], (int) (loc[0] + scale * view.getMeasuredWidth()),
                (int) (loc[1] + scale * view.getMeasuredHeight()));
        return scale;
    }

    public void getViewRectInLayer(View view, Rect r) {
        getDescendantRect(view, r);
    }

    /** The view's top-left in this layer's coordinates, into loc; returns its total scale. */
    public float getLocationInDragLayer(View view, int[] loc) {
        int[] mine = new int[2];
        getLocationInWindow(mine);
        view.getLocationInWindow(loc);
        loc[0] -= mine[0];
        loc[1] -= mine[1];
        float scale = 1f;
        for (View v = view; v != null && v != this && v.getParent() instanceof View; v = (View) v.getParent()) {
            scale *= v.getScaleX();
        }
        return scale;
    }

    /** The scale of a cell's content on screen (the page may be shrunk), with its rect in r. */
    public float getCellScale(View child, Rect r) {
        return getDescendantRect(child, r);
    }

    public View getAnimatedView() {
        return animatedView;
    }

    public void clearAnimatedView() {
        if (dropAnimator != null) {
            dropAnimator.cancel();
        }
        if (animatedView != null) {
            removeView(animatedView);
            animatedView = null;
        }
    }

    /**
     * Moves the drag view from one rect to another, fading to finalAlpha and scaling, then runs
     * onComplete; the view is removed at the end unless animationEndStyle is 1.
     */
    public void animateView(final DragView view, final Rect from, final Rect to, final float finalAlpha,
                            final float finalScaleX, final float finalScaleY, int duration,
                            TimeInterpolator motionInterpolator, TimeInterpolator alphaInterpolator,
                            final Runnable onComplete, final int animationEndStyle, View anchorView) {
        final float startScale = view.getScaleX();
        final float startAlpha = view.getAlpha();
        animateDragViewWithUpdater(view, animation -> {
            float p = (Float) animation.getAnimatedValue();
            view.setTranslationX(from.left + (to.left - from.left) * p);
            view.setTranslationY(from.top + (to.top - from.top) * p);
            view.setScaleX(startScale + (finalScaleX - startScale) * p);
            view.setScaleY(startScale + (finalScaleY - startScale) * p);
            view.setAlpha(startAlpha + (finalAlpha - startAlpha) * p);
        }, duration, motionInterpolator, onComplete, animationEndStyle, anchorView);
    }

    public void animateDragView(DragView view, Rect from, Rect to, float finalScale, float finalScaleX,
                                float finalScaleY, int duration, TimeInterpolator motion, TimeInterpolator alpha,
                                Runnable onComplete, int animationEndStyle, View anchorView) {
        animateView(view, from, to, 1f, finalScale, finalScale, duration, motion, alpha, onComplete,
                animationEndStyle, anchorView);
    }

    public void animateDragViewWithUpdater(final View view, ValueAnimator.AnimatorUpdateListener updater,
                                           int duration, TimeInterpolator interpolator, final Runnable onComplete,
                                           final int animationEndStyle, View anchorView) {
        if (dropAnimator != null) {
            dropAnimator.cancel();
        }
        animatedView = view;
        dropAnimator = ValueAnimator.ofFloat(0f, 1f);
        dropAnimator.setDuration(duration);
        if (interpolator != null) {
            dropAnimator.setInterpolator(interpolator);
        }
        dropAnimator.addUpdateListener(updater);
        dropAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (onComplete != null) {
                    onComplete.run();
                }
                if (animationEndStyle != 1) {
                    clearAnimatedView();
                }
            }
        });
        dropAnimator.start();
    }

    /** Drops what is left of a drag (the launcher is paused or leaves). */
    public void reset() {
        clearAnimatedView();
        blockTouch = false;
    }

    public void release() {
        reset();
        launcher = null;
        dragController = null;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
    }
}
