/*
 * A RecyclerView that reads an optional maximum height from its XML attributes once, at
 * construction, and applies it during every measure pass.
 */
package com.calbefen.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.melnovio.theme.personalized.home.HomeResourceIds;

public class MaxHeightRecyclerView extends RecyclerView {

    private int maxHeight = 0;
    /**
     * Default handed to getDimensionPixelSize, so an absent attribute yields -1, which onMeasure
     * treats as no cap.
     */
    private int unsetMaxHeight = -1;

    public MaxHeightRecyclerView(Context context) {
        this(context, null);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        // In edit mode or without attrs, maxHeight stays 0 and no cap applies.
        if (!isInEditMode() && attrs != null) {
            TypedArray array = context.obtainStyledAttributes(
                    attrs, HomeResourceIds.ViewStyleables.MaxHeightRecyclerView);
            maxHeight = array.getDimensionPixelSize(HomeResourceIds.ViewStyleables.MaxHeightRecyclerView_maxHeight, unsetMaxHeight);
            array.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Cap the height at maxHeight when one is configured.
        heightSpec = maxHeight > 0
                ? MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
                : heightSpec;
        // Example: with maxHeight 300, a parent's EXACTLY 500 becomes AT_MOST 300, so the parent's
        // own mode and size are discarded.
        super.onMeasure(widthSpec, heightSpec);
    }
}
