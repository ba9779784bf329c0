/*
 * Image view that can size itself from an aspect ratio. Mode 0 keeps the offered width and
 * computes the height; any other mode keeps the offered height and computes the width. With no
 * positive ratio it measures like a plain image view.
 */
package com.melnovio.theme.personalized.home.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.melnovio.theme.personalized.home.Styleables;
import com.melnovio.theme.personalized.home.ViewUtils2;

public class RatioImageView extends AppCompatImageView {
    /**
     * Width divided by height, from the second styled attribute; 0 when unset, which turns ratio
     * sizing off.
     */
    private float aspectRatio;
    private int aspectMode;

    public RatioImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, Styleables.StyleableIds.RatioAttr);
        this.aspectMode = typedArray.getInt(0, 0);
        this.aspectRatio = typedArray.getFloat(1, 0.0f);
        typedArray.recycle();
    }

    public void setAspectRatioAndInvalidate(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        // The layout request reruns onMeasure with the new ratio, and invalidate redraws at the
        // resulting size.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int width, int height) {
        int i = 0;
        int widthSize = MeasureSpec.getSize(width);
        int heightSize = MeasureSpec.getSize(height);
        int aspectMode = this.aspectMode;
        float ratio = this.aspectRatio;
        ViewUtils2.Callback measuredSetter = new ViewUtils2.Callback() {
            @Override
            public final void onChanged(int width, int height) {
                RatioImageView.this.setMeasuredDimension(width, height);
            }
        };

        if (ratio > 0.0f) {
            switch (aspectMode) {
                case 0:
                    // Mode 0 keeps the width and derives the
                    // height, e.g. width 300, ratio 1.5 gives height ceil(200) = 200.
                    i = MeasureSpec.makeMeasureSpec((int) Math.ceil(widthSize / ratio), MeasureSpec.EXACTLY);
                    measuredSetter.onChanged(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY), i);
                    break;
                // Height is kept and width derived, e.g. height 200 with ratio 1.5 gives width
                // ceil(300) = 300.
                default:
                    measuredSetter.onChanged(MeasureSpec.makeMeasureSpec((int) Math.ceil(heightSize * ratio), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY));
                    break;
            }

            // Marks the size as already set, so the default measuring below is skipped.
            i = 1;
        }

        if (!(i != 0)) {
            super.onMeasure(width, height);
        }
    }
}
