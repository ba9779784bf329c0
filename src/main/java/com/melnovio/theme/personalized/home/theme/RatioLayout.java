/*
 * Frame layout that can force its measured size to a fixed width-to-height ratio read from XML
 * attributes: one side comes from the parent's measure spec, the other is derived from it, and
 * children are then measured against both as exact sizes.
 */
package com.melnovio.theme.personalized.home.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.melnovio.theme.personalized.home.Styleables;

public class RatioLayout extends FrameLayout {
    private float ratio;
    private int mode;

    public RatioLayout(Context context) {
        this(context, null);
    }

    public RatioLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 0 of the attribute array is the mode and index 1 the ratio; a ratio of 0, the
        // default, leaves normal frame measuring in place.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleables.StyleableIds.RatioAttr);
        mode = typedArray.getInt(0, 0);
        ratio = typedArray.getFloat(1, 0);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        // Set first so getMeasuredWidth and getMeasuredHeight below return the parent-given sizes;
        // with an UNSPECIFIED spec getDefaultSize yields 0.
        setMeasuredDimension(width, height);
        if (ratio > 0) {
            // ratio = w / h
            if (mode == 0) {
                width = getMeasuredWidth();
                height = (int) Math.ceil(width / ratio);
            } else {
                height = getMeasuredHeight();
                width = (int) Math.ceil(height * ratio);
            }
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
