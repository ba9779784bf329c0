/*
 * A GIF view forced square: its height is set to the measured width, and once a positive width has
 * been measured, all later layout requests from this view are dropped.
 */
package com.melnovio.theme.personalized.home.emoji;

import android.content.Context;
import android.util.AttributeSet;

import pl.droidsonroids.gif.GifImageView;

public class SquareImageView extends GifImageView {
    private boolean measured;

    public SquareImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = this.getMeasuredWidth();
        this.setMeasuredDimension(width, width);
        if (width > 0) {
            this.measured = true;
        }
    }

    @Override
    public void requestLayout() {
        // After the first non-zero measure, content changes no longer trigger a new layout pass.
        if (!measured) {
            super.requestLayout();
        }
    }
}
