/*
 * A list of widget entries that drives a fast scroller. Dragging the scroller to a fraction calls
 * getBubbleText, which scrolls the list to match and returns the title of the entry at that
 * fraction. updateFastScroller refreshes the scroller from the first visible child. Both go
 * through recordFirstChild, which fills the shared firstChildInfo with that child's adapter
 * position, decorated top and height, or with -1s when nothing is shown. Until setWidgets supplies
 * an adapter, the bubble text is empty and updates do nothing.
 */
package com.melnovio.theme.personalized.home.desktop.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import com.melnovio.theme.personalized.home.FastScrollHost;
import com.melnovio.theme.personalized.home.WidgetAdapter;
import com.melnovio.theme.personalized.home.desktop.DefaultFastScroller;

public class WidgetsRecyclerView extends FastScrollHost {
    private FirstChildInfo firstChildInfo = new FirstChildInfo();
    private WidgetAdapter widgets;

    public WidgetsRecyclerView(Context context) {
        this(context, null);
    }

    public WidgetsRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WidgetsRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The fast scroller is created only here, but the other constructors all chain to this
        // one, so every instance gets it.
        this.fastScroller = new DefaultFastScroller(this, getResources());
    }

    public WidgetsRecyclerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Registered after inflation so this view receives item touch events through the listener
        // methods it inherits.
        addOnItemTouchListener(this);
    }

    @Override
    public final int getFastScrollerTrackColor() {
        // -1 as a color int is 0xFFFFFFFF, opaque white.
        return -1;
    }

    public void setWidgets(WidgetAdapter widgets) {
        this.widgets = widgets;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing is clipped to the area inside the padding, so children scrolled under the
        // padding are not painted there.
        canvas.clipRect(this.padding.left, this.padding.top, getWidth() - this.padding.right, getHeight() - this.padding.bottom);
        super.dispatchDraw(canvas);
    }

    @Override
    public final String getBubbleText(float pos) {
        if (this.widgets == null) {
            return "";
        }
        int count = this.widgets.getCount();
        if (count == 0) {
            return "";
        }
        // Any fling is stopped first so it cannot move the list after the position is set below.
        stopScroll();
        recordFirstChild(this.firstChildInfo);
        float scaledPos = count * pos;
        // The offset comes from the count and the first child's height, is scaled by pos, and is
        // applied as a negative offset from item 0, so the list scrolls in proportion to the drag.
        int offset = computeOffset(count, this.firstChildInfo.height);
        ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(0, (int) -(offset * pos));
        int index = (int) (pos == 1.0f ? scaledPos - 1.0f : scaledPos);
        return this.widgets.getItem(index).title;
    }

    @Override
    public final void updateFastScroller(int useless) {
        if (this.widgets != null) {
            int count = this.widgets.getCount();
            if (count == 0) {
                // With an empty adapter the scroller gets -1, -1, the same values used below when
                // no child is laid out.
                this.fastScroller.onSizeChanged(-1, -1);
                return;
            }
            recordFirstChild(this.firstChildInfo);
            if (this.firstChildInfo.position < 0) {
                this.fastScroller.onSizeChanged(-1, -1);
            } else {
                restoreScroll(this.firstChildInfo, count);
            }
        }
    }

    @Override
    protected final void recordFirstChild(FirstChildInfo firstChildInfo) {
        // Reset first so callers see a negative position when there is no adapter, an empty one,
        // or no laid-out child; updateFastScroller relies on that check.
        firstChildInfo.position = -1;
        firstChildInfo.top = -1;
        firstChildInfo.height = -1;
        if (this.widgets != null && this.widgets.getCount() != 0 && getChildCount() != 0) {
            View child = getChildAt(0);
            firstChildInfo.position = getChildPosition(child);
            // The decorated top includes any item decoration above the child.
            firstChildInfo.top = getLayoutManager().getDecoratedTop(child);
            firstChildInfo.height = child.getHeight();
        }
    }
}
