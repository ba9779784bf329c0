/*
 * Image span that keeps the surrounding text's line metrics and draws its drawable centered on the
 * text. getSize and draw both fetch the drawable through getCachedDrawable, which holds it weakly
 * and rebuilds it with getDrawable only after it has been collected.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

public final class LuckyDrawImageSpan extends ImageSpan {
    private WeakReference<Drawable> drawableRef;

    public LuckyDrawImageSpan(Context context) {
        super(context, R.drawable.ag8, DynamicDrawableSpan.ALIGN_CENTER);
    }

    @Override
    public final int getSize(Paint paint, CharSequence text, int start, int end,
                             Paint.FontMetricsInt fm) {
        Drawable drawable = getCachedDrawable();
        Rect rect = drawable.getBounds();
        // Copying the paint's metrics into fm makes the line take the text's height, not the
        // image's; the width returned is the bounds' right edge.
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            fm.ascent = fmPaint.ascent;
            fm.descent = fmPaint.descent;
            fm.top = fmPaint.top;
            fm.bottom = fmPaint.bottom;
        }
        return rect.right;
    }

    @Override
    public final void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getCachedDrawable();
        // save and restore bracket the translation so it does not carry over to later drawing on
        // the same canvas.
        canvas.save();
        int transY = 0;
        if (mVerticalAlignment == ALIGN_BOTTOM) {
            transY = bottom - b.getBounds().bottom;
        } else if (mVerticalAlignment == ALIGN_BASELINE) {
            transY = -paint.getFontMetricsInt().descent;
        } else if (mVerticalAlignment == ALIGN_CENTER) {
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // Centers the image on the text's middle: with y 100, ascent -40, descent 10 and
            // bounds bottom 30, (110 + 60) / 2 - 15 = 70, so the image spans 70 to 100. The
            // constructor always passes ALIGN_CENTER, so this branch is the one taken.
            transY = (y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom / 2;
        }
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();

    }

    private Drawable getCachedDrawable() {
        WeakReference<Drawable> wr = drawableRef;
        Drawable d = null;

        if (wr != null)
            d = wr.get();

        if (d == null) {
            d = getDrawable();
            drawableRef = new WeakReference<>(d);
        }

        return d;
    }
}
