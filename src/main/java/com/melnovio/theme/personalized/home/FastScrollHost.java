package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A list with a fast-scroll thumb: touches go to the thumb first, the thumb is drawn over the
 * list, and the subclass maps a thumb position to its items and a bubble text.
 */
public abstract class FastScrollHost extends RecyclerView implements RecyclerView.OnItemTouchListener {

    /** Position, top and height of the first laid-out child; -1 when there is none. */
    public static class FirstChildInfo {
        public int position;
        public int top;
        public int height;
    }

    protected AbstractThumbnail fastScroller;
    protected final Rect padding = new Rect();
    private int downX;
    private int downY;
    private int lastY;

    public FastScrollHost(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The thumb colour, made opaque. */
    public static int adjustColor(int color) {
        return color | 0xFF000000;
    }

    public abstract int getFastScrollerTrackColor();

    /** The text for the thumb at pos, 0 at the top to 1 at the bottom; it also scrolls there. */
    public abstract String getBubbleText(float pos);

    /** Moves the thumb to the list's scroll position. */
    public abstract void updateFastScroller(int useless);

    protected abstract void recordFirstChild(FirstChildInfo firstChildInfo);

    public final String getSectionName(float pos) {
        return getBubbleText(pos);
    }

    public final Rect getBackgroundPadding() {
        return padding;
    }

    /** The widest the thumb gets while dragged. */
    public final int getMaxScrollbarWidth() {
        return fastScroller.getItemCount();
    }

    /** How far the list of count rows of rowHeight scrolls inside the padding. */
    protected final int computeOffset(int count, int rowHeight) {
        return padding.top + count * rowHeight + padding.bottom - getHeight();
    }

    /** Puts the thumb where the first child's position and top say the list is scrolled to. */
    protected final void restoreScroll(FirstChildInfo first, int count) {
        int available = computeOffset(count, first.height);
        if (available <= 0) {
            fastScroller.onSizeChanged(-1, -1);
            return;
        }
        int scrollY = padding.top + first.position * first.height - first.top;
        int track = getHeight() - padding.top - padding.bottom - fastScroller.getColumnCount();
        int y = padding.top + (int) (Math.min(1f, scrollY / (float) available) * track);
        fastScroller.onSizeChanged(getWidth() - padding.right - fastScroller.getThumbWidth(), y);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        padding.set(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        updateFastScroller(0);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (fastScroller != null) {
            fastScroller.draw(canvas);
        }
    }

    private boolean handleTouch(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = x;
            downY = y;
            lastY = y;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            lastY = y;
        }
        fastScroller.handleTouch(ev, downX, downY, lastY);
        return fastScroller.isAnimating();
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent ev) {
        return handleTouch(ev);
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent ev) {
        handleTouch(ev);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallow) {
    }
}
