/*
 * Draws its text itself with tight glyph bounds instead of the font's line padding.
 * updateTextBounds measures the text into textBounds with a separate paint; onMeasure sizes the
 * view from those bounds and onDraw positions the text with them. TextView's own text drawing is
 * skipped because onDraw never calls super. The paint's typeface is set once in the constructor,
 * separate from the view's own typeface.
 */
package com.melnovio.theme.personalized.home.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.melnovio.theme.personalized.home.FontManager;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.Styleables;
import com.tormerio.chargingreport.views.TypefacedTextView;

public class NoPaddingTextView extends TypefacedTextView {
    /**
     * Zero means not yet set; updateTextBounds then falls back to getTextSize().
     */
    private float cachedTextSize;
    private boolean hasExtraPadding;
    private final Paint textPaint;
    private final Rect textBounds = new Rect();

    public NoPaddingTextView(Context context) {
        this(context, null, android.R.attr.textViewStyle);
    }

    public NoPaddingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public NoPaddingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.textPaint = new Paint();
        setIncludeFontPadding(false);
        this.textPaint.setTypeface(FontManager.load(getResources().getString(R.string.c_4)));
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, Styleables.StyleableIds.NoPaddingTextView, defStyle, 0);
        // Styled attribute 0 adds 3 px to the height when true.
        this.hasExtraPadding = a.getBoolean(0, false);
        a.recycle();
    }

    @Override // android.widget.TextView, android.view.View
    protected void onDraw(Canvas canvas) {
        String text = updateTextBounds();
        // Splits the spare height above the glyphs into two parts with integer division. Example:
        // height 33 and top -30 shift down by 1, and drawing at y = 30 puts the glyph top at 1.
        canvas.translate(0.0f, (getMeasuredHeight() + this.textBounds.top) / 2);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setColor(getCurrentTextColor());
        canvas.drawText(text, -this.textBounds.left, 0 - this.textBounds.top, this.textPaint);
    }

    @Override // android.widget.TextView, android.view.View
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightPadding;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        updateTextBounds();
        // textBounds.top is negative (above the baseline), so the height is glyph height above
        // baseline plus 3. For example, a top of -30 gives 33, or 36 with extra padding.
        int measuredHeight = (0 - this.textBounds.top) + 3;
        if (this.hasExtraPadding) {
            heightPadding = measuredHeight + 3;
        } else {
            heightPadding = measuredHeight;
        }
        // The extra 1 px keeps the width at least 1 even for empty text.
        setMeasuredDimension(this.textBounds.width() + 1, heightPadding);
    }

    @Override // android.widget.TextView
    public void setTextSize(float size) {
        // The resulting pixel size goes straight to textPaint; until it is called, getTextSize() is used.
        super.setTextSize(size);
        this.cachedTextSize = getTextSize();
    }

    private String updateTextBounds() {
        String text = getText().toString();
        int textLength = text.length();
        if (this.cachedTextSize == 0.0f) {
            this.cachedTextSize = getTextSize();
        }
        this.textPaint.setTextSize(this.cachedTextSize);
        this.textPaint.getTextBounds(text, 0, textLength, this.textBounds);
        // Collapses the bounds to zero width for empty text, so measuring uses only the 1 px
        // minimum.
        if (textLength == 0) {
            this.textBounds.right = this.textBounds.left;
        }
        return text;
    }
}
