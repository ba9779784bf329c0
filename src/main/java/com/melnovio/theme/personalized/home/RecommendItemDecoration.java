/*
 * Sets the spacing for the three-width recommend grid, so that the outer columns get the wider
 * margin on their outer side.
 */
package com.melnovio.theme.personalized.home;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public final class RecommendItemDecoration extends RecyclerView.ItemDecoration {
    // The outer columns get the wider margin on their outer side.
    @Override
    public final void getItemOffsets(final Rect rect, final View view, final RecyclerView recyclerView, final RecyclerView.State state) {
        final int spanIndex = ((StaggeredGridLayoutManager.LayoutParams)view.getLayoutParams()).getSpanIndex();
        final int spanCount = ((StaggeredGridLayoutManager)recyclerView.getLayoutManager()).getSpanCount();
        int bottom = DisplayUtils2.dpToPx(13.0f);
        int left = DisplayUtils2.dpToPx(8.0f);
        int right = DisplayUtils2.dpToPx(4.0f);
        // Each recommend tile gets 13dp below and nothing on top. With three spans, spanIndex 0
        // keeps left 8dp and right 4dp. spanIndex 2 swaps these to left 4dp and right 8dp, and
        // spanIndex 1 gets 4dp on both sides.
        if (view instanceof ThemeRecommendItemView) {
            if (spanIndex != 0) {
                if (spanIndex == spanCount - 1) {
                    final int wide = left;
                    left = right;
                    right = wide;
                }
                else {
                    left = right;
                }
            }
        }
        else {
            bottom = 0;
            right = 0;
            left = 0;
        }
        rect.left = left;
        rect.right = right;
        rect.top = 0;
        rect.bottom = bottom;
    }
}
