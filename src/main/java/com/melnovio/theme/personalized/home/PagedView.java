package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Pages side by side, one screen wide each: a swipe moves to the next or previous page and snaps;
 * the page listener hears the scroll begin, progress and end, and a page indicator (when set)
 * follows.
 */
public class PagedView extends ViewGroup {

    protected int currentPage;
    protected int nextPage = -1;
    protected int pageSpacing;
    protected View pageIndicator;
    private final Scroller scroller;
    /** How far a touch moves sideways before it turns the page. */
    protected int scrollDistanceThreshold;
    private VelocityTracker velocityTracker;
    private float downX;
    private float lastX;
    private boolean isBeingDragged;
    private boolean scrollEnabled = true;
    private boolean freeScroll;
    private int restorePage = -1;
    private WorkspacePageListener pageListener;
    private Runnable pageMovingListener;
    private Runnable onSnapDone;

    public PagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        scrollDistanceThreshold = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // ---------------------------------------------------------------- hooks for subclasses

    protected int getChildGap() {
        return pageSpacing;
    }

    protected IndicatorStyle.IndicatorShape getPageTransition(int position) {
        return null;
    }

    /** The scroll is at page plus offset (0 to 1 towards the next page). */
    protected void onScrollProgress(int page, float offset) {
        if (pageListener != null) {
            pageListener.onPageScrolled(page, offset);
        }
    }

    protected void onPageSwitched() {
    }

    /** The first and last scroll position, into bounds. */
    protected void getScrollBounds(int[] bounds) {
        bounds[0] = 0;
        bounds[1] = getScrollForPage(Math.max(0, getChildCount() - 1));
    }

    /** The pages that are laid out and drawn (all of them), into pageRange. */
    protected void computePageRange(int[] pageRange) {
        pageRange[0] = 0;
        pageRange[1] = getChildCount() - 1;
    }

    protected void onSetupFinished() {
    }

    protected void onChildrenMeasured(int[] contentSize) {
    }

    /** A full-screen page spans the view's whole height, its top and bottom padding left out. */
    protected boolean isFullScreenPage(View page) {
        return false;
    }

    // ---------------------------------------------------------------- pages

    /** A page fills the view. */
    protected LayoutParams createPageLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getNextPage() {
        return nextPage != -1 ? nextPage : currentPage;
    }

    public int getPageCount() {
        return getChildCount();
    }

    public View getPageAt(int index) {
        return getChildAt(index);
    }

    public void setCurrentPage(int page) {
        if (getChildCount() == 0) {
            return;
        }
        currentPage = Math.max(0, Math.min(page, getChildCount() - 1));
        scrollTo(getScrollForPage(currentPage), 0);
        onPageSwitched();
        invalidate();
    }

    public void setRestorePage(int page) {
        restorePage = page;
    }

    public int getRestorePage() {
        return restorePage;
    }

    protected int getScrollForPage(int page) {
        return page * (getViewportWidth() + getChildGap());
    }

    public int getViewportWidth() {
        return getMeasuredWidth();
    }

    public int getViewportHeight() {
        return getMeasuredHeight();
    }

    public int getViewportOffsetX() {
        return 0;
    }

    public int getViewportOffsetY() {
        return 0;
    }

    public boolean isPageMoving() {
        return isBeingDragged || !scroller.isFinished();
    }

    public void setEnableScroll(boolean enabled) {
        scrollEnabled = enabled;
    }

    public void setEnableFreeScroll(boolean freeScroll) {
        this.freeScroll = freeScroll;
    }

    public void setPageSwitchListener(WorkspacePageListener listener) {
        pageListener = listener;
    }

    public void setPageMovingListener(Runnable listener) {
        pageMovingListener = listener;
    }

    public void snapToPage(int page) {
        snapToPage(page, 300, null);
    }

    public void snapToPage(int page, Runnable onDone) {
        snapToPage(page, 300, onDone);
    }

    public void snapToPage(int page, int duration, Runnable onDone) {
        snapToPage(page, duration, false, onDone);
    }

    /** Scrolls to the page in duration ms (at once when immediate) and runs onDone there. */
    public void snapToPage(int page, int duration, boolean immediate, Runnable onDone) {
        if (getChildCount() == 0) {
            if (onDone != null) {
                onDone.run();
            }
            return;
        }
        page = Math.max(0, Math.min(page, getChildCount() - 1));
        nextPage = page;
        onSnapDone = onDone;
        if (pageListener != null) {
            pageListener.onScrollBegin(currentPage);
        }
        if (pageMovingListener != null) {
            pageMovingListener.run();
        }
        int delta = getScrollForPage(page) - getScrollX();
        if (immediate || duration == 0 || delta == 0) {
            scrollTo(getScrollForPage(page), 0);
            finishScroll();
        } else {
            scroller.startScroll(getScrollX(), 0, delta, 0, duration);
            invalidate();
        }
    }

    public void scrollToPage(int page, Runnable onDone) {
        snapToPage(page, 0, true, onDone);
    }

    public void stopScroll(boolean finish) {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
            if (finish) {
                scrollTo(scroller.getFinalX(), 0);
            }
            finishScroll();
        }
    }

    void finishScroll() {
        if (nextPage != -1) {
            currentPage = nextPage;
            nextPage = -1;
            onPageSwitched();
        }
        if (pageListener != null) {
            pageListener.onScrollEnd();
        }
        Runnable r = onSnapDone;
        onSnapDone = null;
        if (r != null) {
            r.run();
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            if (scroller.isFinished()) {
                finishScroll();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int width = Math.max(1, getViewportWidth() + getChildGap());
        onScrollProgress(l / width, (l % width) / (float) width);
    }

    // ---------------------------------------------------------------- touch

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scrollEnabled || getChildCount() < 2) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                isBeingDragged = !scroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > scrollDistanceThreshold) {
                    isBeingDragged = true;
                    if (pageListener != null) {
                        pageListener.onScrollBegin(currentPage);
                    }
                }
                break;
            default:
                break;
        }
        return isBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scrollEnabled) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                stopScroll(false);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isBeingDragged && Math.abs(ev.getX() - downX) > scrollDistanceThreshold) {
                    isBeingDragged = true;
                }
                if (isBeingDragged) {
                    int[] bounds = new int[2];
                    getScrollBounds(bounds);
                    int x = (int) (getScrollX() + lastX - ev.getX());
                    scrollTo(Math.max(bounds[0], Math.min(bounds[1], x)), 0);
                }
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isBeingDragged) {
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = velocityTracker.getXVelocity();
                    float moved = downX - ev.getX();
                    int page = currentPage;
                    if (freeScroll) {
                        page = Math.round(getScrollX() / (float) Math.max(1, getViewportWidth() + getChildGap()));
                    } else if (moved > getViewportWidth() / 3f || velocity < -500) {
                        page++;
                    } else if (moved < -getViewportWidth() / 3f || velocity > 500) {
                        page--;
                    }
                    isBeingDragged = false;
                    snapToPage(page);
                }
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            default:
                break;
        }
        return true;
    }

    // ---------------------------------------------------------------- layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            int padding = isFullScreenPage(getChildAt(i)) ? 0 : getPaddingTop() + getPaddingBottom();
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height - padding, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
        onChildrenMeasured(new int[]{width * getChildCount(), height});
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int top = isFullScreenPage(child) ? 0 : getPaddingTop();
            child.layout(x, top, x + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += getViewportWidth() + getChildGap();
        }
        if (restorePage >= 0) {
            setCurrentPage(restorePage);
            restorePage = -1;
        } else if (changed) {
            scrollTo(getScrollForPage(currentPage), 0);
        }
    }

    /** Told as the pages scroll. */
    public interface WorkspacePageListener {
        void onScrollBegin(int page);

        void onPageScrolled(int page, float offset);

        void onScrollEnd();
    }
}
