/*
 * A LinearLayout whose height follows its width: when the parent fixes the width, the height is
 * forced to that width times a scale read from the view's styled attributes; otherwise
 * LinearLayout measures as usual.
 */
package com.melnovio.theme.personalized.home.desktop.allapps.ads;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.melnovio.theme.personalized.home.Styleables;

public class AllAppsScaleLinearLayout extends LinearLayout {
    /**
     * Height-to-width ratio, read from index 0 of the styleable; it defaults to 1.0, which gives a
     * square when the attribute is absent.
     */
    private float scale;

    public AllAppsScaleLinearLayout(final Context context) {
        this(context, null);
    }

    public AllAppsScaleLinearLayout(final Context context, final AttributeSet attr) {
        this(context, attr, 0);
    }

    public AllAppsScaleLinearLayout(final Context context, final AttributeSet attr, final int defStyle) {
        super(context, attr, defStyle);
        final TypedArray ta = context.obtainStyledAttributes(attr, Styleables.StyleableIds.AllAppsScaleLinearLayout);
        scale = ta.getFloat(0, 1.0f);
        ta.recycle();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Only an EXACTLY width is scaled: a width of 1080 px with scale 0.5 makes the height
        // exactly 540 px, while AT_MOST or UNSPECIFIED widths pass the original height spec
        // through.
        super.onMeasure(widthMeasureSpec, (widthMode == MeasureSpec.EXACTLY)
                ? MeasureSpec.makeMeasureSpec((int) (scale * widthSize), MeasureSpec.EXACTLY)
                : heightMeasureSpec);
    }
}
