/*
 * A text view that sets its typeface from a custom font attribute, resizes every compound drawable
 * to a fixed width and height when both are given, and remembers the top drawable. When a top
 * drawable exists, onMeasure forces an exact height of drawable plus text plus paddings. Only the
 * two-argument constructor does any of this; the three-argument one leaves the view as a plain
 * AppCompatTextView with no top drawable.
 */
package com.tormerio.chargingreport.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.Fonts;

public class TypefacedTextView extends AppCompatTextView {

    private Drawable topDrawable;

    public TypefacedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // In the layout editor the font and resource lookups are skipped, so the preview shows
        // default styling.
        if (isInEditMode()) {
            return;
        }

        TypedArray textViewAttributes = context.obtainStyledAttributes(attrs, R.styleable.TypefacedTextView);
        // With no typeface attribute, the view falls back to R.string.roboto_regular.
        int fontResId = textViewAttributes.getResourceId(R.styleable.TypefacedTextView_typeface, R.string.roboto_regular);
        final int fontStyle = textViewAttributes.getInt(R.styleable.TypefacedTextView_font_style, Typeface.NORMAL);

        // -1 is the "not set" marker; resizing below runs only when both sizes are positive.
        final int drawableWidth = textViewAttributes.getDimensionPixelSize(R.styleable.TypefacedTextView_drawable_width, -1);
        final int drawableHeight = textViewAttributes.getDimensionPixelSize(R.styleable.TypefacedTextView_drawable_height, -1);

        textViewAttributes.recycle();

        // If fromResId gives null, typeFace stays null and the default typeface is kept.
        Fonts.Font font = Fonts.Font.fromResId(fontResId);

        Typeface typeFace = null;
        if (font != null) {
            // The string resource is used as a family name passed to Typeface.create together with
            // the style attribute.
            typeFace = Typeface.create(AppContext.getAppContext().getString(font.fontResId), fontStyle);
        }

        if (typeFace != null) {
            setTypeface(typeFace);
        }

        if (drawableWidth > 0 && drawableHeight > 0) {
            Drawable[] bounds = getCompoundDrawables();

            for (Drawable drawable : bounds) {
                if (drawable != null) {
                    Rect rect = new Rect(drawable.getBounds());
                    // Keeps each drawable's left and top and sets its size, e.g. bounds
                    // (0,0,96,96) with 48×48 become (0,0,48,48).
                    rect.set(rect.left, rect.top, rect.left + drawableWidth, rect.top + drawableHeight);
                    drawable.setBounds(rect);
                }
            }

            // setCompoundDrawables, unlike the intrinsic-bounds variant, keeps the bounds just
            // set.
            setCompoundDrawables(bounds[0], bounds[1], bounds[2], bounds[3]);
        }

        // Read after any resizing, so onMeasure sees the adjusted bounds; it is taken even when no
        // resize happened.
        topDrawable = getCompoundDrawables()[1];
    }

    public TypefacedTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (topDrawable != null) {
            // By precedence the term is (1 / multiplier) × textSize. Example: drawable height 48,
            // multiplier 1.0, text size 42, no padding and drawable padding 6 give 48 + 42 + 6 =
            // 96 px EXACTLY, replacing the parent's height spec.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (topDrawable.getBounds().bottom - topDrawable.getBounds().top + 1 / getLineSpacingMultiplier() * getTextSize() + getPaddingTop() + getPaddingBottom() + getCompoundDrawablePadding()), MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
