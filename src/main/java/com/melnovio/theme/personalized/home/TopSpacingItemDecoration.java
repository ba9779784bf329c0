/*
 * Decoration that gives every item, the first included, a top offset of spacing pixels.
 */
package com.melnovio.theme.personalized.home;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class TopSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public TopSpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = spacing;
    }
}
