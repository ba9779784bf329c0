/*
 * Row layout that turns horizontal swipes into star-rating changes across five equal-width slots.
 * On a down event, onInterceptTouchEvent records the start point, and it takes the gesture from
 * its children once a move qualifies as a swipe. onTouchEvent then reports each swipe move to the
 * listener with its direction, star index and fraction of the width, and reports the final star
 * index on release.
 */
package com.melnovio.theme.personalized.home.dialog.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class FiveStarLayout extends LinearLayout {

    private int touchSlop;
    private int width;
    private float downX;
    private float downY;
    /**
     * Previous move's x; it is updated on every move, swipe or not, so the increase flag compares
     * consecutive events.
     */
    private float lastX;

    private OnMoveListener listener;

    public FiveStarLayout(Context context) {
        this(context, null);
    }

    public FiveStarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FiveStarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Cached for slot math; before the first layout it is 0, so any positive x maps to star 4.
        width = getWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:
                lastX = downX = ev.getX();
                downY = ev.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                float y = ev.getY();
                if (isSwipeGesture(x, y)) {
                    return true;
                }
                break;

            default:
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float x;
        float y;
        switch (ev.getAction()) {

            case MotionEvent.ACTION_MOVE:
                x = ev.getX();
                y = ev.getY();
                if (isSwipeGesture(x, y)) {
                    if (listener != null) {
                        // The fraction is clamped to 0..1: with width 500 and x 250 it is 0.5, x
                        // -10 gives 0 and x 600 gives 1.
                        listener.onMove(x >= lastX, getStarIndex(x),
                                x <= 0 ? 0 : x > width ? 1 : x / width);
                    }
                }
                lastX = x;
                break;

            case MotionEvent.ACTION_UP:
                x = ev.getX();
                y = ev.getY();
                if (isSwipeGesture(x, y)) {
                    if (listener != null) {
                        listener.onStarChanged(getStarIndex(x));
                    }
                    // Consuming the release ends the swipe here, so it is not handed on as a plain
                    // touch.
                    return true;
                }
                break;

            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    // A mostly horizontal move that went past the touch slop.
    private boolean isSwipeGesture(float x, float y) {
        // With slop 8, a move of dx 20 and dy 5 gives ratio 4, so it counts as a swipe. With dy 0
        // the ratio is infinite and still passes.
        return Math.abs(x - downX) > touchSlop
                && Math.abs(x - downX) / Math.abs(y - downY) > 2;
    }

    private int getStarIndex(float x) {
        // Five equal slots with inclusive upper bounds: with width 500, x 250 falls in (200, 300]
        // and gives index 2, while x 100 gives 0.
        return x <= width / 5f ? 0
                : x <= width * 2 / 5f ? 1
                : x <= width * 3 / 5f ? 2
                : x <= width * 4 / 5f ? 3 : 4;
    }

    public void setOnMoveListener(OnMoveListener listener) {
        this.listener = listener;
    }

    public interface OnMoveListener {
        void onStarChanged(int index);

        void onMove(boolean increase, int index, float fraction);
    }
}
