/*
 * Slides a bottom bar out of view when a RecyclerView scrolls down and back when it scrolls up,
 * animating the bar's translationY between 0 and barHeight over 300 ms. attachTo picks one of two
 * listeners, which share this object's fields. The simple one reacts only to per-event scroll
 * deltas beyond scrollThreshold. The end-tracking one also shows the bar and lifts the list by
 * barHeight when the last item is fully visible. Every path goes through applyVisibility, which
 * ignores requests that would not change shown and, before layout, retries at the next pre-draw.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ObjectAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

public final class ScrollBottomBarAnimator {
    /**
     * End-aware listener: when scrolling settles with the last item fully visible, it shows the
     * bar above the list; scrolling away from the end puts the list back.
     */
    final class BottomBarScrollListener extends RecyclerView.OnScrollListener {
        private BottomBarScrollListener() {
        }

        @Override
        public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
            if (lm instanceof LinearLayoutManager) {
                LinearLayoutManager llm = (LinearLayoutManager) lm;
                // Positions are recomputed on each scroll state change and cached in the outer
                // fields for onScrolled.
                int lastCompletelyVisiblePosition = llm.findLastCompletelyVisibleItemPosition();
                lastVisiblePosition = llm.findLastVisibleItemPosition();
                lastItemIndex = llm.getItemCount() - 1;
                // Example: with 10 items lastItemIndex is 9; if item 9 is fully visible, the bar
                // shows with the list lifted and reachedEnd is set. Lists of 6 items or fewer
                // never reach this branch.
                if (lastItemIndex == lastCompletelyVisiblePosition && lastItemIndex >= 6) {
                    showInGroup((ViewGroup) recyclerView, true);
                    reachedEnd = true;
                    return;
                } else if (!isVisible) {
                    ViewPropertyAnimator animator = recyclerView.animate();
                    DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
                    animator.setInterpolator(decelerateInterpolator).setDuration(300).translationY(0.0f);
                    isVisible = true;
                }
                reachedEnd = false;
            }
        }

        @Override
        public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Leaving the end, judged by positions cached at the last state change, returns the
            // list to 0. A list flagged as lifted snaps back at once, while one that still has an
            // offset animates back. The bar itself is not moved here.
            if (shown && reachedEnd && lastVisiblePosition != lastItemIndex) {
                if (!isVisible) {
                    recyclerView.setTranslationY(0.0f);
                } else if (recyclerView.getTranslationY() != 0.0f) {
                    ViewPropertyAnimator animator = recyclerView.animate();
                    DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
                    animator.setInterpolator(decelerateInterpolator).setDuration(300).translationY(0.0f);
                    isVisible = true;
                }
                isVisible = true;
                reachedEnd = false;
            } else if (dy > scrollThreshold && !reachedEnd) {
                hideInGroup((ViewGroup) recyclerView);
            } else if (dy < (-scrollThreshold)) {
                showInGroup((ViewGroup) recyclerView, false);
            }
        }
    }

    /**
     * Listener without end tracking: only each event's dy, compared with scrollThreshold in both
     * directions, moves the bar.
     */
    final class SimpleScrollListener extends RecyclerView.OnScrollListener {
        private SimpleScrollListener() {
        }

        @Override
        public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (dy > scrollThreshold) {
                hideInGroup((ViewGroup) recyclerView);
            }
            if (dy < (-scrollThreshold)) {
                showInGroup((ViewGroup) recyclerView, false);
            }
        }
    }

    ViewGroup bottomBar;
    private final boolean disabled = false;

    public final Interpolator interpolator = new DecelerateInterpolator();
    /**
     * Set false when the list is lifted by barHeight and true when it is lowered; the end-tracking
     * listener uses it to decide how to reset the list.
     */
    public boolean isVisible = true;

    /**
     * Distance in pixels the bar travels when hidden and the list travels when lifted.
     */
    private final int barHeight;
    private BottomBarScrollListener scrollListener;
    private SimpleScrollListener simpleScrollListener;
    /**
     * Current target state of the bar, true at start; applyVisibility returns early when asked for
     * the same state.
     */
    boolean shown;
    /**
     * Smallest dy, in pixels, that counts as a hide or show step in one scroll callback; the
     * constructor value replaces this default.
     */
    int scrollThreshold = 10;
    /**
     * Whether the next applyVisibility also moves the passed group; only showInGroup with animate
     * true sets it.
     */
    private boolean animateGroup = false;
    /**
     * True while the list rests at its end; a downward scroll then does not hide the bar.
     */
    boolean reachedEnd = false;
    int lastVisiblePosition;
    int lastItemIndex;

    public ScrollBottomBarAnimator(ViewGroup bottomBar, int barHeight, int scrollThreshold) {
        this.bottomBar = bottomBar;
        this.scrollThreshold = scrollThreshold;
        this.barHeight = barHeight;
        this.scrollListener = new BottomBarScrollListener();
        this.simpleScrollListener = new SimpleScrollListener();
        shown = true;
    }

    public final void show() {
        // Clearing shown first makes applyVisibility treat the call as a change, so the bar snaps
        // back to 0 without animation even when it is already marked shown.
        shown = false;
        animateGroup = false;
        applyVisibility(true, false, false, null);
    }

    public final void showInGroup(ViewGroup viewGroup, boolean animate) {
        // With animate true, the group is lifted by barHeight as the bar slides in.
        animateGroup = animate;
        applyVisibility(true, true, false, viewGroup);
    }

    public final void hideInGroup(ViewGroup viewGroup) {
        // Cleared so a hide never moves the group.
        animateGroup = false;
        applyVisibility(false, true, false, viewGroup);
    }

    /**
     * force skips both the same-state check and the wait for layout; only the deferred pre-draw
     * retry passes it.
     */
    final void applyVisibility(final boolean visible, final boolean animate, final boolean force, final ViewGroup group) {
        if (shown != visible || force) {
            // shown is updated before any deferral, so a repeat request for the same state in the
            // meantime is ignored and the retry keeps the original arguments.
            shown = visible;
            if (bottomBar.getHeight() == 0 && !force) {
                // Not laid out yet: retry once the bar has a height
                bottomBar.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public final boolean onPreDraw() {
                        // Removed first so the listener runs once; returning true lets the frame
                        // draw.
                        bottomBar.getViewTreeObserver().removeOnPreDrawListener(this);
                        applyVisibility(visible, animate, true, group);
                        return true;
                    }
                });
                return;
            }
            // Hidden means shifted down by the full barHeight; a 56 px bar ends at translationY
            // 56.
            int translationY = visible ? 0 : barHeight;
            if (animateGroup && group != null) {
                if (visible) {
                    isVisible = false;
                    animateGroupTranslation(group, (float) (-barHeight));
                } else {
                    isVisible = true;
                    animateGroupTranslation(group, 0.0f);
                }
            }
            if (animate) {
                // Starting from the current translation keeps a half-finished slide from jumping.
                ObjectAnimator anim = ObjectAnimator.ofFloat(bottomBar, View.TRANSLATION_Y, new float[]{bottomBar.getTranslationY(), (float) translationY});
                anim.setDuration(300);
                anim.setInterpolator(interpolator);
                anim.start();
                return;
            }
            bottomBar.setTranslationY((float) translationY);
        }
    }

    private void animateGroupTranslation(ViewGroup viewGroup, float translationY) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(viewGroup, View.TRANSLATION_Y, new float[]{viewGroup.getTranslationY(), translationY});
        anim.setDuration(300);
        anim.setInterpolator(interpolator);
        anim.start();
    }

    /**
     * Both listeners are built once in the constructor and share this object's state, so every
     * list attached to one animator drives the same bar.
     */
    public final void attachTo(RecyclerView recyclerView, boolean trackListEnd) {
        if (trackListEnd) {
            recyclerView.addOnScrollListener(scrollListener);
        } else {
            recyclerView.addOnScrollListener(simpleScrollListener);
        }
    }
}
