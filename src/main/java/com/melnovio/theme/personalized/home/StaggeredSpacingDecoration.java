package com.melnovio.theme.personalized.home;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * Gaps of the Categories grid: 4dp around each theme cell; full-width rows get none at the sides.
 */
public final class StaggeredSpacingDecoration extends RecyclerView.ItemDecoration {
    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        int gap = DisplayUtils2.dpToPx(4.0f);
        boolean fullSpan = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).isFullSpan();
        rect.left = fullSpan ? 0 : gap;
        rect.right = fullSpan ? 0 : gap;
        rect.top = gap;
        rect.bottom = gap;
    }
}
