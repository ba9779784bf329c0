/*
 * A ScrollView that lets one chosen descendant keep its own touch gestures.
 * setScrollableDescendant stores that child's rectangle in the scroll content's coordinates.
 * onInterceptTouchEvent shifts the rectangle by the current scroll offset and declines to
 * intercept touches inside it, so only touches elsewhere can start this view's scrolling.
 */
package com.melnovio.theme.personalized.home.feedback;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.melnovio.theme.personalized.home.DisplayUtils;

public class InsideScrollableScrollView extends ScrollView {
    private Rect descendantBounds = new Rect();

    private Rect touchableBounds = new Rect();

    public InsideScrollableScrollView(Context context) {
        super(context);
    }

    public InsideScrollableScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public InsideScrollableScrollView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    /**
     * Call this after the descendant is laid out, because its width and height size the rectangle.
     * Until then the rectangle is empty, and every touch gets normal ScrollView handling.
     */
    public void setScrollableDescendant(View view) {
        int[] iArr = new int[2];
        DisplayUtils.getLocationInAncestor(view, this, iArr, true);
        this.descendantBounds.set(iArr[0], iArr[1], iArr[0] + view.getWidth(), iArr[1] + view.getHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        this.touchableBounds.set(this.descendantBounds);
        // Turns content coordinates into visible ones: a child at top 400 with scrollY 150 sits at
        // 250, so a touch at y 300 falls inside it.
        this.touchableBounds.offset(0, -getScrollY());
        if (!this.touchableBounds.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
            return super.onInterceptTouchEvent(motionEvent);
        }
        return false;
    }
}
