/*
 * Sets the spacing around each item of the staggered-grid theme feed, where the spacing depends on
 * the item's view type.
 */
package com.melnovio.theme.personalized.home;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public final class FeedItemDecoration extends RecyclerView.ItemDecoration {
    // Offsets depend on the item type; banner items also depend on their span column.
    @Override
    public final void getItemOffsets(final Rect rect, final View view, final RecyclerView recyclerView, final RecyclerView.State state) {
        int right = 0;
        // Every offset query also sets the RecyclerView's top padding to zero and keeps its other
        // paddings.
        recyclerView.setPadding(recyclerView.getPaddingLeft(), 0, recyclerView.getPaddingRight(), recyclerView.getPaddingBottom());
        final int spanIndex = ((StaggeredGridLayoutManager.LayoutParams)view.getLayoutParams()).getSpanIndex();
        final int spanCount = ((StaggeredGridLayoutManager)recyclerView.getLayoutManager()).getSpanCount();
        int top = DisplayUtils2.dpToPx(8.0f);
        int left = DisplayUtils2.dpToPx(4.0f);
        int bottom;
        // Banner tiles get 8dp on top and 9.3dp below. The first column gets 8dp on the left and
        // 4dp on the right. The last column gets 4dp on the left and 8dp on the right, and middle
        // columns get 4dp on both sides. With two spans, spanIndex 1 is the last column, so its
        // offsets are left 4dp and right 8dp.
        if (view instanceof ThemeBannerView) {
            bottom = DisplayUtils2.dpToPx(9.3f);
            if (spanIndex == 0) {
                right = left;
                left = top;
            }
            else {
                right = spanIndex == spanCount - 1 ? top : left;
            }
        }
        else if (view instanceof BottomMoreItemView) {
            bottom = top;
            left = 0;
        }
        else if (view instanceof NativeAdItemView) {
            bottom = 0;
            left = top;
            right = top;
        }
        else {
            bottom = 0;
            top = 0;
            left = 0;
        }
        rect.left = left;
        rect.right = right;
        rect.top = top;
        rect.bottom = bottom;
    }
}
