/*
 * Applies a custom font and optional fixed sizes to the compound drawables of a text view, then
 * sizes its height around the top drawable. The constructor reads four styled attributes, sets the
 * typeface, resizes every compound drawable and records the top one in topDrawable. onMeasure uses
 * that recorded drawable to force an exact height. The setter override keeps topDrawable in step
 * when drawables are replaced later.
 */
package com.melnovio.theme.personalized.home.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.melnovio.theme.personalized.home.CustomTextView;
import com.melnovio.theme.personalized.home.FontManager;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.Styleables;

public class EffectTypefacedTextView extends CustomTextView {
    /**
     * Top compound drawable, or null; only the constructor and the setter override below assign
     * it, and onMeasure reads it.
     */
    private Drawable topDrawable;

    public EffectTypefacedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor no attributes are read and topDrawable stays null, so measuring
        // falls back to the default.
        if (!isInEditMode()) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleables.StyleableIds.TypefacedTextView);
            int typefaceAssetKey = typedArray.getResourceId(0, R.string.c7u);
            int styleInt = typedArray.getInt(1, 0);
            int drawableWidth = typedArray.getDimensionPixelSize(2, -1);
            int drawableHeight = typedArray.getDimensionPixelSize(3, -1);
            typedArray.recycle();
            Typeface font = FontManager.getTypeface(FontManager.FontType.fromId(typefaceAssetKey), styleInt);
            if (font != null) {
                setTypeface(font);
            }
            // Both sizes must be positive; the -1 default for a missing attribute skips resizing.
            // Each drawable keeps its top-left corner and gets the new width and height.
            if (drawableWidth > 0 && drawableHeight > 0) {
                Drawable[] drawables = getCompoundDrawables();
                for (Drawable d : drawables) {
                    if (d != null) {
                        Rect oldBound = d.getBounds();
                        Rect newBound = new Rect(oldBound);
                        newBound.set(oldBound.left, oldBound.top, oldBound.left + drawableWidth, oldBound.top + drawableHeight);
                        d.setBounds(newBound);
                    }
                }
                // Setting the array again with its new bounds makes the view lay itself out with
                // the changed drawable sizes.
                setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
            }
            this.topDrawable = getCompoundDrawables()[1];
        }
    }

    @Override // android.widget.TextView
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        this.topDrawable = getCompoundDrawables()[1];
    }

    @Override // android.widget.TextView, android.view.View
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int newHeightMeasureSpec;
        if (this.topDrawable != null) {
            // Example: a 48 px drawable, text size 30 with multiplier 1.5 (adds 20), padding 8+8,
            // drawable padding 4 and line height 45 give an exact height of 133; width is left as
            // given.
            newHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) ((this.topDrawable.getBounds().bottom - this.topDrawable.getBounds().top) + (1.0f / getLineSpacingMultiplier()) * getTextSize() + getPaddingTop() + getPaddingBottom() + getCompoundDrawablePadding() + getLineHeight()), View.MeasureSpec.EXACTLY);
        } else {
            newHeightMeasureSpec = heightMeasureSpec;
        }
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
    }
}
