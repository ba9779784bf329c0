/*
 * A RelativeLayout whose contentContainer children slide and fade in or out as a staggered
 * cascade. animateIn and animateOut call the subclass hooks prepareForShow and prepareForHide
 * first. Then, after 56 ms, they animate only the children that overlap the horizontal viewport
 * and snap the rest to their end state. The ready flag ties input to that animation: onTouchEvent
 * ignores events until the entry cascade has finished. Scrolling that happens during a touch is
 * reported to the ScrollTracker when the finger lifts.
 */
package com.melnovio.theme.personalized.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class AnimatedLayout extends RelativeLayout implements View.OnClickListener {
    /**
     * Pixel offset from R.dimen.lq; an entering child starts this far from rest and an exiting
     * child ends this far away.
     */
    private final int translationDistance;
    /**
     * Dithered paint whose alpha is set by updateOverlayAlpha.
     */
    private final Paint overlayPaint;
    /**
     * The cascade animates the children of this group, so it must be set before animateIn,
     * animateOut or setViewsVisible run.
     */
    public ViewGroup contentContainer;
    /**
     * Width in pixels of the visible band: a child counts as visible when it overlaps 0 to this
     * value in this layout's coordinates.
     */
    protected int viewportWidth;
    public ScrollTracker scrollTracker;
    protected boolean scrollEnabled;
    /**
     * True from the first touch event accepted while ready until ACTION_UP.
     */
    private boolean touchActive;
    /**
     * Set by onScrollChanged only during a touch, so scrolling not driven by a finger never
     * triggers the tracker callbacks.
     */
    private boolean hasScrolled;
    protected boolean transitioning;
    /**
     * Gate for onTouchEvent; it is set once entry finishes and cleared at the very start of
     * animateOut.
     */
    protected boolean ready = false;
    public DesktopLauncher launcher;

    public AnimatedLayout(Context context) {
        this(context, null);
    }

    public AnimatedLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimatedLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.launcher = DesktopLauncher.getLauncher(context);
        this.translationDistance = context.getResources().getDimensionPixelOffset(R.dimen.lq);
        this.overlayPaint = new Paint(Paint.DITHER_FLAG);
    }

    /**
     * Maps progress in 0..1 to paint alpha: a widget overlay gains alpha with progress and any
     * other loses it. Example: progress 0.25 gives 63 for a widget and 191 otherwise, after
     * truncating 63.75 and 191.25. invalidate() requests a redraw so the new alpha shows.
     */
    final void updateOverlayAlpha(float progress, boolean isWidget) {
        float alphaProgress = isWidget ? progress : 1.0f - progress;
        overlayPaint.setAlpha((int) (255.0f * alphaProgress));
        invalidate();
    }

    /**
     * prepareForShow runs before the device level is checked, so it runs on both paths.
     */
    public void animateIn() {
        prepareForShow();

        // Below level 3 nothing animates: every child snaps to full alpha and zero offset, and
        // touch is enabled at once.
        if (DeviceClass.getLevel() < 3) {
            setViewsVisible(contentContainer);
            ready = true;
        } else {
            // Other levels wait 56 ms, then measure which children are on screen.
            postDelayed(new Runnable() {
                @Override
                public final void run() {
                    List<View> visibleViews = getVisibleViews();
                    // With no on-screen children no animator will ever end, so ready must be set
                    // here or touch would stay blocked.
                    if (visibleViews.isEmpty()) {
                        ready = true;
                    }

                    // Counts the visible children seen so far to spot the last one, while i, the
                    // container index, sets the stagger.
                    int actuallyVisibleIndex = 0;
                    for (int i = 0; i < contentContainer.getChildCount(); i++) {
                        View child = contentContainer.getChildAt(i);
                        if (visibleViews.contains(child)) {
                            // Specify start and end values for the animation.
                            ValueAnimator anim = AnimatorUtils.createValueAnimator(translationDistance, 0);
                            // The stagger is 56 ms times the container index i, not the visible
                            // count. If child 0 is off screen and children 1 and 2 are visible,
                            // they start after 56 and 112 ms.
                            setupSlideAnimator(anim, child, i, true);
                            anim.start();

                            // When the last view has finished animating, mark the animation
                            // as finished.
                            if (actuallyVisibleIndex == visibleViews.size() - 1) {
                                // Only the last visible child gets this listener. It has the
                                // largest start delay and every entry animator lasts 278 ms, so it
                                // ends last.
                                anim.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public final void onAnimationEnd(Animator animation) {
                                        ready = true;
                                    }
                                });
                            }
                            actuallyVisibleIndex++;
                        } else {
                            // Off-screen children skip the cascade and jump straight to the shown
                            // state.
                            child.setAlpha(1f);
                            child.setTranslationY(0);
                        }
                    }
                }
            }, 56);
        }
    }

    public final void animateOut() {
        // Cleared before anything else so touches stop at once, before any child moves.
        ready = false;
        prepareForHide();

        // Only level 3 and above animates; below that, prepareForHide is all that happens.
        if (DeviceClass.getLevel() >= 3) {
            postDelayed(new Runnable() {
                @Override
                public final void run() {
                    List<View> vl = getVisibleViews();
                    for (int i = 0; i < contentContainer.getChildCount(); i++) {
                        View v = contentContainer.getChildAt(i);
                        if (vl.contains(v)) {
                            // Runs from 0 to translationDistance while fading out, with the same
                            // 56 ms per-index stagger as entry.
                            float[] values = {0.0f, translationDistance};
                            ValueAnimator anim = AnimatorUtils.createValueAnimator(values);
                            setupSlideAnimator(anim, v, i, false);
                            anim.start();
                        } else {
                            // Off-screen children become transparent at once instead of being left
                            // visible after the exit.
                            v.setAlpha(0.0f);
                            v.setTranslationY(0.0f);
                        }
                    }
                }
            }, 56);
        }
    }

    /**
     * Puts every child of contentContainer at alpha 1 and translation 0, writing only the
     * properties that differ.
     */
    public void setViewsVisible(ViewGroup viewsToShow) {
        int childCount = contentContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = contentContainer.getChildAt(i);
            if (child.getAlpha() != 1.0f) {
                child.setAlpha(1.0f);
            }
            if (child.getTranslationY() != 0.0f) {
                child.setTranslationY(0.0f);
            }
        }
    }

    /**
     * Finds each child's position relative to this layout and keeps those that overlap the band
     * horizontally. Example with viewportWidth 1080: left -100 and width 80 give a right edge of
     * -20, so the child is excluded. Left 1000 and width 200 overlap, so that child is included. A
     * child starting at exactly 1080 is excluded.
     */
    private List<View> getVisibleViews() {
        List<View> visibleViews = new ArrayList<>();
        int childCount = this.contentContainer.getChildCount();
        int[] coordinates = new int[2];
        for (int i = 0; i < childCount; i++) {
            View v = this.contentContainer.getChildAt(i);
            // The array is reused for every child, so both entries are cleared first.
            coordinates[0] = 0;
            coordinates[1] = 0;
            DisplayUtils.getRelativeLocation(v, this, coordinates, true);
            int viewEdge = coordinates[0] + v.getWidth();
            if (viewEdge > 0 && coordinates[0] < this.viewportWidth) {
                visibleViews.add(v);
            }
        }
        return visibleViews;
    }

    /**
     * The starting alpha is applied now, so the view already has it during the start delay. The
     * update listener then moves translation and alpha together on every frame.
     */
    private void setupSlideAnimator(ValueAnimator anim, final View view, int animationOrder, final boolean enter) {
        if (enter) {
            view.setAlpha(0.0f);
        } else {
            view.setAlpha(1.0f);
        }
        anim.setInterpolator(enter ? AnimatorUtils.linearOutSlowInInterpolator : AnimatorUtils.standardInterpolator);
        // Entry takes 278 ms and exit 140 ms.
        anim.setDuration(enter ? 278 : 140);
        anim.setStartDelay(56L * animationOrder);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                view.setTranslationY(value);
                // Alpha follows the same fraction as the slide, so fading stays in step with it:
                // at fraction 0.3 an entering view has alpha 0.3 and an exiting one 0.7.
                float alpha = enter ? animation.getAnimatedFraction() : 1.0f - animation.getAnimatedFraction();
                view.setAlpha(alpha);
            }
        });
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // scrollTracker must be set before any horizontal scroll reaches this method.
        super.onScrollChanged(l, t, oldl, oldt);
        if (this.touchActive) {
            this.hasScrolled = true;
        }
        // The two direction flags are kept opposite; when l equals oldl, both keep their values.
        if (l > oldl) {
            this.scrollTracker.scrollingForward = true;
            this.scrollTracker.scrollingBackward = false;
        }
        if (l < oldl) {
            this.scrollTracker.scrollingBackward = true;
            this.scrollTracker.scrollingForward = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Until ready this returns false, so this layout does not consume the event.
        if (this.ready) {
            this.touchActive = true;

            // Action 1 is MotionEvent.ACTION_UP. After a touch that scrolled, the tracker gets
            // onTouchReleased and then onScrollSettled, once per gesture, and hasScrolled is
            // cleared for the next gesture.
            if (event.getAction() == 1) {
                if (this.hasScrolled) {
                    scrollTracker.onTouchReleased();
                    scrollTracker.onScrollSettled();
                    this.hasScrolled = false;
                }
                this.touchActive = false;
            }
            // super still processes the event, but its result is ignored: while ready, every event
            // is consumed.
            super.onTouchEvent(event);
            return true;
        }
        return false;
    }

    /**
     * Subclass hook run at the start of animateOut, right after ready is cleared.
     */
    public abstract void prepareForHide();

    /**
     * Subclass hook run first in animateIn.
     */
    public abstract void prepareForShow();

    /**
     * Receives gesture callbacks from onTouchEvent and direction flags from onScrollChanged.
     */
    public abstract static class ScrollTracker {
        public boolean interacting;
        /**
         * Set when the scroll position l grows. Once either direction flag has been set, the two
         * always hold opposite values.
         */
        protected boolean scrollingForward;
        protected boolean scrollingBackward;

        protected ScrollTracker() {}

        public abstract void onScrollSettled();

        public abstract void onTouchReleased();
    }
}
