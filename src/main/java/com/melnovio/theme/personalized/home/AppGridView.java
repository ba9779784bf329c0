/*
 * Abstract RecyclerView for an app grid that paints one background drawable behind the visible
 * rows and fades it in while dragging and out otherwise. The items live in an AppListModel that a
 * subclass assigns to appList, and it must be assigned before setAdapter, because setAdapter
 * passes the adapter on to it. Each draw rebuilds the background rect from the first and last
 * visible children. Adapter position getNumApps(), one past the last app, is treated as the add
 * button. A scroll listener adds every dy to scrollY and to scrolledYDuringDrag, and setDragging
 * clears the second on each change.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.melnovio.theme.personalized.home.desktop.Workspace;

import java.util.List;

public abstract class AppGridView extends RecyclerView {
    protected AppListModel appList;
    /**
     * Current background alpha, animated between 0 and 255; at 0 the background is not drawn at
     * all.
     */
    private int backgroundAlpha;
    private final Drawable background;
    /**
     * Reused on every draw and returned as the live instance by getBackgroundRect, so callers see
     * later updates.
     */
    private Rect backgroundRect = new Rect();
    private final int bottomOffset;
    private boolean dragging;
    private final int lastRowOffset;
    /**
     * Sum of scroll dy since the last change of dragging state.
     */
    private int scrolledYDuringDrag;
    /**
     * Running sum of every dy reported to the scroll listener; only scrollToPosition(0) sets it
     * back to 0.
     */
    protected int scrollY;
    private final int topOffset;

    public abstract float[] computeLayout(int i, float f, float f2);

    public abstract AppInfo2 getAppAt(int i);

    public AppGridView(Context context) {
        this(context, null);
    }

    public AppGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.background = ContextCompat.getDrawable(context, R.drawable.j5);
        // With this view as callback, invalidateSelf during the alpha animation reaches
        // invalidateDrawable below, which redraws the grid.
        this.background.setCallback(this);
        Resources res = getResources();
        this.bottomOffset = res.getDimensionPixelSize(R.dimen.ji);
        this.topOffset = res.getDimensionPixelSize(R.dimen.jk);
        this.lastRowOffset = res.getDimensionPixelSize(R.dimen.jj);
        addOnScrollListener(new ScrollTracker());
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    public void setDragging(boolean dragging) {
        // Only a real change resets the drag scroll counter and refreshes drawable state, which
        // starts the fade in drawableStateChanged.
        if (this.dragging != dragging) {
            this.scrolledYDuringDrag = 0;
            this.dragging = dragging;
            refreshDrawableState();
        }
    }

    public Rect getBackgroundRect() {
        return this.backgroundRect;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Any drawable-state change, not only setDragging, starts a new animator toward 255 while
        // dragging or 0 otherwise. It begins at the current alpha, so reversing mid-fade continues
        // from where it was without a jump.
        ValueAnimator va;
        if (dragging) {
            va = ValueAnimator.ofInt(new int[]{backgroundAlpha, 255});
        } else {
            va = ValueAnimator.ofInt(new int[]{backgroundAlpha, 0});
        }
        va.setDuration(AnimatorUtils.getShortAnimTime());
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animation) {
                int alpha = (Integer) animation.getAnimatedValue();
                backgroundAlpha = alpha;
                background.setAlpha(alpha);
                background.invalidateSelf();
            }
        });
        va.start();
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        super.invalidateDrawable(who);
        // The whole view is redrawn only for this background, since its bounds follow the
        // children.
        if (who == background) {
            invalidate();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        boolean lastItemVisible;
        // The grid needs a LinearLayoutManager or a subclass; any other manager throws
        // ClassCastException here.
        LinearLayoutManager lm = (LinearLayoutManager) getLayoutManager();
        View firstView = lm.findViewByPosition(lm.findFirstVisibleItemPosition());
        int lastVisible = lm.findLastVisibleItemPosition();
        // Example: with 12 apps, positions 0 to 11 are apps and 12 is the add button. When 12 is
        // visible, lastView becomes the app at 11, so the background ends at the app rows and not
        // at the button.
        if (lastVisible == getNumApps()) {
            lastItemVisible = true;
        } else {
            lastItemVisible = false;
        }
        View lastView = lm.findViewByPosition(lastItemVisible ? lastVisible - 1 : lastVisible);
        // Before any children are laid out, the bounds keep their previous value.
        if (!(firstView == null || lastView == null)) {
            if (lastItemVisible) {
                View addbtn = lm.findViewByPosition(lastVisible);
                // The add button is hidden while an item is being dragged.
                if (dragging) {
                    addbtn.setAlpha(0.0f);
                } else {
                    addbtn.setAlpha(1.0f);
                }
            }
            boolean rtl = DisplayUtils2.isRtl();
            // The side margin mirrors the first child's distance from its starting edge. Example,
            // width 1080: in LTR a first child at 40..300 gives x 40..1040; in RTL a first child
            // at 780..1040 gives left 1080−1040=40 and right 1040.
            int left = rtl ? getWidth() - firstView.getRight() : firstView.getLeft();
            int right = rtl ? firstView.getRight() : getWidth() - firstView.getLeft();
            // This uses complete visibility, unlike the partial check above. With the add button
            // fully shown, the bottom hugs the last app row plus lastRowOffset; otherwise the rect
            // runs bottomOffset past the view's bottom edge.
            if (isLastItemVisible()) {
                this.backgroundRect.set(left, firstView.getTop() - this.topOffset, right, lastView.getBottom() + this.lastRowOffset);
            } else {
                this.backgroundRect.set(left, firstView.getTop() - this.topOffset, right, getHeight() + this.bottomOffset);
            }
            this.background.setBounds(this.backgroundRect);
        }
        if (this.backgroundAlpha != 0) {
            // It is drawn before super.dispatchDraw so it sits under the children.
            this.background.draw(canvas);
        }
        super.dispatchDraw(canvas);
    }

    public final boolean isLastItemVisible() {
        // True only when the add button position is completely on screen.
        return ((LinearLayoutManager) getLayoutManager()).findLastCompletelyVisibleItemPosition() == getNumApps();
    }

    public final boolean isScrolledPastTop() {
        // Compares the accumulated scroll sum, not the current child offsets, against the top
        // padding.
        return this.scrollY > getPaddingTop();
    }

    public int getScrolledYDuringDrag() {
        return this.scrolledYDuringDrag;
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        super.setAdapter(adapter);
        this.appList.setAdapter(adapter);
    }

    public void setApps(List<AppInfo2> apps) {
        this.appList.setItems(apps);
    }

    public final void addApp(AppInfo2 app) {
        this.appList.addItem(app);
    }

    public int getNumApps() {
        return this.appList.getCount();
    }

    public AppListModel getAppList() {
        return this.appList;
    }

    public final View getAppView(final int index) {
        if (index < 0) {
            return null;
        }
        // The slot after the last app is the add button; any other index must belong to an
        // attached child whose AppInfo2 tag has that rank, or null is returned.
        if (index == getNumApps()) {
            return getAddButton();
        }
        // A one-element array lets the anonymous filter hand its match back out.
        final View[] result = new View[]{null};
        findChildView(new Workspace.ItemFilter() {
            @Override
            public final boolean accept(ItemInfo2 info, View view, View parent) {
                if (!(info instanceof AppInfo2) || ((AppInfo2) info).rank != index) {
                    return false;
                }
                new StringBuilder("Found view for ").append((Object) info.title);
                result[0] = view;
                return true;
            }
        });
        return result[0];
    }

    public View getAddButton() {
        final View[] result = new View[1];
        findChildView(new Workspace.ItemFilter() {
            @Override
            public final boolean accept(ItemInfo2 info, View view, View parent) {
                // The add button is the first attached child whose hierarchy, itself included,
                // contains a view with id app.
                if (view.findViewById(R.id.app) == null) {
                    return false;
                }
                result[0] = view;
                return true;
            }
        });
        return result[0];
    }

    /**
     * Each tag is cast to ItemInfo2, so a child tagged with another type throws ClassCastException.
     * An untagged child passes null info.
     */
    public final View findChildView(Workspace.ItemFilter filter) {
        // Children are scanned in attach order, and the first one accepted wins.
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view != null && filter.accept((ItemInfo2) view.getTag(), view, this)) {
                return view;
            }
        }
        return null;
    }

    /**
     * Walks from {@code end} back towards {@code start} and returns the first
     * position that currently has a child view attached, or -1.
     */
    public final int findFreeSlot(int start, int end, int delta) {
        int x;
        // from and to order the bounds so that position − from indexes the array for either
        // walking direction.
        int from = Math.min(start, end);
        int to = Math.max(start, end);
        boolean[] occupied = new boolean[((to - from) + 1)];
        // delta must have the sign of end − start and step exactly onto end, for example 1 or −1;
        // otherwise the loops never meet their end test and index past the array.
        for (x = start; x != end + delta; x += delta) {
            occupied[x - from] = false;
        }
        for (x = 0; x < getChildCount(); x++) {
            View item = getChildAt(x);
            if (item != null) {
                int pos;
                if (item.getTag() instanceof AppInfo2) {
                    pos = ((AppInfo2) item.getTag()).rank;
                    if (pos >= from && pos <= to) {
                        occupied[pos - from] = true;
                    }
                } else {
                    // A child without a AppInfo2 tag is counted at the add button's position.
                    pos = getNumApps();
                    if (pos >= from && pos <= to) {
                        occupied[pos - from] = true;
                    }
                }
            }
        }
        // Example: start 3, end 7, delta 1, with children ranked 4 and 5: this checks 7, 6 and
        // then 5, and returns 5.
        for (int i = end; i != start - delta; i -= delta) {
            if (occupied[i - from]) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void scrollToPosition(int position) {
        // Jumping to the top pins scrollY at 0; other jumps leave the accumulated sum unchanged.
        if (position == 0) {
            this.scrollY = 0;
        }
        super.scrollToPosition(position);
    }

    final class ScrollTracker extends RecyclerView.OnScrollListener {
        @Override
        public final void onScrolled(RecyclerView view, int dx, int dy) {
            // Both counters take every vertical delta, whatever the drag state.
            AppGridView.this.scrollY += dy;
            AppGridView.this.scrolledYDuringDrag = AppGridView.this.scrolledYDuringDrag + dy;
        }
    }
}
