/*
 * Swipe-to-reveal row in which the second child (content) slides horizontally over the first
 * (menu) through DragHelper. onFinishInflate picks up both children and onSizeChanged stores their
 * measured sizes. onLayout pins the menu to the right edge (left when mirrored) and puts the
 * content on top at x 0. Drags are clamped to [-menuWidth, 0], or [0, menuWidth] when mirrored. A
 * release settles to open or closed, computeScroll drives the settle, and updateStatus turns the
 * content's left edge into a status and notifies the listener. Touch drags stay at 0 until
 * setDragEnabled(true).
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 侧滑布局
 */
public class SwipeLayout extends FrameLayout {

    /**
     * 内容View的高度
     */
    private int contentHeight;
    /**
     * 最大滚动的范围
     */
    private int menuWidth;
    /**
     * Menu menuView 菜单左边/右端显示
     */
    protected View menuView;
    /**
     * Content contentView 内容中间显示
     */
    protected View contentView;

    private int contentWidth;
    /**
     * Last status computed by updateStatus. setStatus overwrites it without moving the view or
     * notifying the listener.
     */
    private SwipeStatus status = SwipeStatus.CLOSE;

    /**
     * 是否允许滚动
     */
    private boolean dragEnabled;

    /**
     * 是否镜像显示
     */
    private boolean mirrored;

    DragHelper.Callback dragCallback = new DragHelper.Callback() {
        @Override
        public boolean tryCaptureView(final View child, final int pointerId) {
            // Only the content child can be captured; the menu stays fixed underneath.
            return child == contentView;
        }

        @Override
        public int getViewHorizontalDragRange(final View child) {
            // Reports menuWidth as the full travel of the content. It is 0 until onSizeChanged has
            // run.
            return menuWidth;
        }

        @Override
        public int clampViewPositionHorizontal(final View child, int left) {
            // With dragging disabled every proposed position collapses to 0, so touch cannot move
            // the content from closed.
            if (!dragEnabled) {
                return 0;
            } else if (child == contentView) {
                if (mirrored) {
                    // Example with menuWidth 200: when mirrored, 250 becomes 200 and -30 becomes
                    // 0; otherwise -250 becomes -200 and 30 becomes 0.
                    left = Math.max(0, Math.min(left, menuWidth));
                } else {
                    left = Math.max(-menuWidth, Math.min(left, 0));
                }
            } else if (child == menuView) {
                return 0;
            }
            return left;
        }

        @Override
        public void onViewDragStateChanged(final View child, final int state) {
            // Status is recomputed on every drag state change, and that is where the open and
            // close callbacks come from.
            updateStatus();
            invalidate();
        }

        @Override
        public void onViewReleased(final View releasedChild, final float xvel, final float yvel) {
            super.onViewReleased(releasedChild, xvel, yvel);
            // isThanHalf means the content has moved past half the menu width toward open.
            // isPositiveXVelocity means the fling points toward open: leftward normally, rightward
            // when mirrored.
            boolean isThanHalf = mirrored ? contentView.getLeft() > menuWidth * 0.5f : contentView.getLeft() < -menuWidth * 0.5f;
            boolean isPositiveXVelocity = mirrored ? xvel > 0 : xvel < 0;
            // A release at rest opens only past halfway, and any fling toward open opens.
            // Everything else closes, including a fling toward closed from past halfway. Example,
            // menuWidth 200, not mirrored: at rest, left -120 opens and left -50 closes.
            if (xvel == 0 && isThanHalf) {
                open();
            } else if (isPositiveXVelocity) {
                open();
            } else {
                close();
            }
        }
    };

    private DragHelper dragHelper;

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragHelper = DragHelper.create(this, dragCallback);
        // mirrored is fixed at construction and decides the menu side, the clamp range and the
        // open position.
        mirrored = DisplayUtils2.isRtl();
    }

    public SwipeStatus getStatus() {
        return status;
    }

    public void setStatus(SwipeStatus status) {
        this.status = status;
    }

    public SwipeChangeListener getOnSwipeChangeListener() {
        return swipeListener;
    }

    public void setOnSwipeChangeListener(SwipeChangeListener swipeChangeListener) {
        this.swipeListener = swipeChangeListener;
    }

    public SwipeLayout(final Context context) {
        this(context, null);
    }

    public SwipeLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    protected void setDragEnabled(boolean swipeEnabled) {
        this.dragEnabled = swipeEnabled;
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        super.onLayout(changed, l, t, r, b);
        // Any layout pass puts the content back at left 0, the closed position, at its stored
        // size; the menu takes the content's height.
        final Rect mContentRect = new Rect(0, 0, contentWidth, contentHeight);
        contentView.layout(mContentRect.left, mContentRect.top, mContentRect.right, mContentRect.bottom);
        final Rect mMenuRect;
        if (mirrored) {
            int left = mContentRect.left;
            mMenuRect = new Rect(left, 0, left + menuWidth, contentHeight);
        } else {
            int right = mContentRect.right;
            mMenuRect = new Rect(right - menuWidth, 0, right, contentHeight);
        }
        menuView.layout(mMenuRect.left, mMenuRect.top, mMenuRect.right, mMenuRect.bottom);
        // Brings the content to the front so it draws over the menu.
        bringChildToFront(contentView);
    }

    protected final void updateStatus() {
        SwipeStatus preStatus = status;
        int currentLeft = contentView.getLeft();
        // Only the two end positions count as settled. Example, menuWidth 200, not mirrored: left
        // 0 is CLOSE, -200 is OPEN, -80 is DRAGGING.
        if (currentLeft == 0) {
            status = SwipeStatus.CLOSE;
        } else if (currentLeft == (mirrored ? menuWidth : -menuWidth)) {
            status = SwipeStatus.OPEN;
        } else {
            status = SwipeStatus.DRAGGING;
        }
        if (swipeListener != null) {
            // The listener hears only changes into OPEN or CLOSE; entering DRAGGING is not
            // reported.
            if (preStatus != status) {
                if (status == SwipeStatus.OPEN) {
                    swipeListener.onOpen(this);
                } else if (status == SwipeStatus.CLOSE) {
                    swipeListener.onClose(this);
                }
            }
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // While continueSettling reports the slide still running, another animation frame is
        // posted so computeScroll runs again.
        boolean running = dragHelper.continueSettling();
        if (running) {
            ViewUtils3.postInvalidateOnAnimation(this);
        }
    }

    public final void close() {
        // An invalidate is posted only when smoothSlideViewTo reports movement to make;
        // computeScroll carries the slide on from there.
        if (dragHelper.smoothSlideViewTo(contentView, 0, 0)) {
            ViewUtils3.postInvalidateOnAnimation(this);
        }
    }

    public final void open() {
        // Open is menuWidth to the right when mirrored, -menuWidth to the left otherwise.
        if (dragHelper.smoothSlideViewTo(contentView, mirrored ? menuWidth : -menuWidth, 0)) {
            ViewUtils3.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        // DragHelper decides whether this layout takes the touch stream away from its children.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Exceptions from touch processing are logged and swallowed. The event is always reported
        // consumed, so the rest of the gesture keeps arriving here.
        try {
            dragHelper.processTouchEvent(event);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return true;
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The sizes come from the children's measurement at this layout's size change. onLayout,
        // the clamp and the open position all rely on them.
        contentHeight = contentView.getMeasuredHeight();
        contentWidth = contentView.getMeasuredWidth();
        menuWidth = menuView.getMeasuredWidth();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Child order is fixed: index 0 is the menu and index 1 the content. getChildAt returns
        // null for a missing index.
        menuView = getChildAt(0);
        contentView = getChildAt(1);
    }

    /**
     * 滚动状态
     */
    public enum SwipeStatus {
        CLOSE, OPEN, DRAGGING
    }

    /**
     * 滚动状态监听
     */
    public interface SwipeChangeListener {
        /**
         * Called from updateStatus when the status changes to OPEN or CLOSE.
         */
        void onOpen(SwipeLayout swipeLayout);

        void onClose(SwipeLayout swipeLayout);

    }

    /**
     * 侧滑监听
     */
    private SwipeChangeListener swipeListener;

}
