/*
 * RelativeLayout that limits its height using its measured width and a width/height ratio read
 * from XML.
 */
package com.melnovio.theme.personalized.home.customize.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.melnovio.theme.personalized.home.Styleables;

/**
 * Layout which keeps a given width / height ratio
 */

public class FixedRatioLayout extends RelativeLayout {
    private float aspectRatio;

    public FixedRatioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleables.StyleableIds.FixedRatioLayout);
        // A missing attribute gives -1, which turns the ratio off, so the layout then measures
        // like a plain RelativeLayout.
        this.aspectRatio = typedArray.getFloat(0, -1.0f);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        if (this.aspectRatio > 0.0f) {
            // The height becomes at most ceil(width / ratio), and the incoming height spec is
            // discarded. For example, width 1080 and ratio 1.5 give AT_MOST 720.
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) Math.ceil((double) (((float) width) / this.aspectRatio)), View.MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
