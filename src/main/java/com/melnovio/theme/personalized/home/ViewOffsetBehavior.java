/*
 * CoordinatorLayout behavior that lets a child's vertical offset be set either before or after
 * layout. On each layout pass it lays the child out, records the new position in a
 * ViewOffsetHelper, and reapplies the current offsets. It also applies any offset that was queued
 * while no helper existed.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

public class ViewOffsetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    private ViewOffsetHelper viewOffsetHelper;
    private int pendingTopOffset = 0;
    private int pendingLeftOffset = 0;

    public ViewOffsetBehavior() {
    }

    public ViewOffsetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        performLayout(parent, child, layoutDirection);
        if (this.viewOffsetHelper == null) {
            this.viewOffsetHelper = new ViewOffsetHelper(child);
        }
        this.viewOffsetHelper.captureLayout();
        // A nonzero queued offset is applied once and then cleared. A queued 0 is skipped, which
        // matches the helper's starting topOffset of 0.
        if (this.pendingTopOffset != 0) {
            this.viewOffsetHelper.setTopOffset(this.pendingTopOffset);
            this.pendingTopOffset = 0;
        }
        if (this.pendingLeftOffset != 0) {
            ViewOffsetHelper h = this.viewOffsetHelper;
            int i = this.pendingLeftOffset;
            if (h.leftOffset != i) {
                h.leftOffset = i;
                h.applyOffsets();
            }
            this.pendingLeftOffset = 0;
        }
        return true;
    }

    protected void performLayout(CoordinatorLayout parent, V child, int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
    }

    public boolean setTopAndBottomOffset(int offset) {
        if (this.viewOffsetHelper != null) {
            return this.viewOffsetHelper.setTopOffset(offset);
        }
        // Before the first layout there is no helper, so the offset is queued and false is
        // returned, even though the offset will be applied on the next layout.
        this.pendingTopOffset = offset;
        return false;
    }

    public int getTopAndBottomOffset() {
        return this.viewOffsetHelper != null ? this.viewOffsetHelper.topOffset : 0;
    }
}
