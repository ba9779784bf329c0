/*
 * Item decoration that gives grid items equal gaps by splitting spacing between columns. An
 * optional header at adapter position 0 gets only bottom spacing and is left out of the column
 * count.
 */
package com.melnovio.theme.personalized.home;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private boolean hasHeader;
    private int spacing;
    private int spanCount;
    private boolean vertical;

    public SpacingItemDecoration(int spanCount, int spacing, boolean vertical, boolean hasHeader) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.vertical = vertical;
        this.hasHeader = hasHeader;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (hasHeader) {
            if (position == 0) {
                outRect.bottom = spacing;
                return;
            }
            // Positions after the header shift down by one, so the first grid item lands in column
            // 0.
            position--;
        }

        // Vertical example, spanCount 3 and spacing 30: columns 0, 1 and 2 get left 30, 20, 10 and
        // right 10, 20, 30, so each inner gap and both outer edges come to 30.
        int column = position % spanCount;
        if (vertical) {
            outRect.left = spacing - (spacing * column) / spanCount;
            outRect.right = ((column + 1) * spacing) / spanCount;
            // Only the first row gets top spacing, while every row gets bottom spacing, so rows
            // stay spacing apart.
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // The same example here gives left 0, 10, 20 and right 20, 10, 0: the inner gaps are
            // still 30, the outer edges get none, and only rows after the first get top spacing.
            outRect.left = (spacing * column) / spanCount;
            outRect.right = spacing - ((column + 1) * spacing) / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
