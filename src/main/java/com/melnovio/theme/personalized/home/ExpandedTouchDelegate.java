/*
 * Forwards a touch gesture that starts inside a fixed rectangle to another view, so that view
 * answers presses over a larger area than its own. A down inside the rectangle sets pressed. Later
 * move, up and cancel events are passed on while pressed holds, and up or cancel clear it. A
 * forwarded event has its x shifted left by offsetX and its y moved to the target's vertical
 * middle.
 */
package com.melnovio.theme.personalized.home;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewConfiguration;

public final class ExpandedTouchDelegate extends TouchDelegate {
    private View delegateView;
    private Rect hitRect;
    private int offsetX;
    private boolean pressed;
    private Rect slopRect;
    private int touchSlop;

    /**
     * The view passed as parent is the one that receives events. bounds is copied, so later edits
     * to the caller's Rect have no effect.
     */
    public ExpandedTouchDelegate(Rect bounds, View parent, int offsetX) {
        super(bounds, parent);
        this.hitRect = new Rect(bounds);
        this.offsetX = offsetX;
        this.touchSlop = ViewConfiguration.get(parent.getContext()).getScaledTouchSlop();
        this.slopRect = new Rect(bounds);
        this.slopRect.inset(-this.touchSlop, -this.touchSlop);
        this.delegateView = parent;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        boolean handled;
        boolean cleared = false;
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            // Actions 0 to 3 are MotionEvent's ACTION_DOWN, ACTION_UP, ACTION_MOVE and
            // ACTION_CANCEL.
            case 0:
                if (this.hitRect.contains(x, y)) {
                    pressed = true;
                    handled = true;
                    break;
                }
                handled = false;
                break;
            case 1:
                handled = pressed;
                pressed = false;
                break;
            case 2:
                handled = pressed;
                break;
            case 3:
                handled = pressed;
                pressed = false;
                break;
            // Pointer-down, pointer-up and other actions are never forwarded.
            default:
                handled = false;
                break;
        }
        if (handled) {
            View view = this.delegateView;
            // Forward the event vertically centred on the delegate view
            event.setLocation(x - this.offsetX, this.delegateView.getHeight() / 2);
            // setLocation changed the caller's event in place, and the result reports whether the
            // target consumed it.
            cleared = view.dispatchTouchEvent(event);
        }
        return cleared;
    }
}
