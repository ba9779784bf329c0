package com.melnovio.theme.personalized.home;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.style.ReplacementSpan;
import android.text.style.UpdateAppearance;

/**
 * Draws a fixed string instead of the spanned text, shaded left to right from startColor to
 * endColor.
 */
public final class GradientTextSpan extends ReplacementSpan implements UpdateAppearance {
    private int endColor;
    private String text;
    private float textWidth;
    private int startColor;

    public GradientTextSpan(String str, int i, int i2) {
        this.text = str;
        this.startColor = i;
        this.endColor = i2;
    }

    @Override
    public final int getSize(Paint paint, CharSequence charSequence, int i, int i2, Paint.FontMetricsInt fontMetricsInt) {
        // Width is measured once with the first paint passed in, then cached. A zero value means
        // not yet measured.
        if (this.textWidth == 0.0f) {
            this.textWidth = paint.measureText(this.text);
        }
        return Math.round(this.textWidth);
    }

    @Override
    public final void draw(Canvas canvas, CharSequence charSequence, int i, int i2, float f, int i3, int i4, int i5, Paint paint) {
        // The gradient spans exactly the cached width along the baseline. CLAMP keeps the end
        // colours beyond it.
        paint.setShader(new LinearGradient(f, i4, f + this.textWidth, i4, this.startColor, this.endColor, Shader.TileMode.CLAMP));
        canvas.drawText(this.text, f, i4, paint);
    }
}
