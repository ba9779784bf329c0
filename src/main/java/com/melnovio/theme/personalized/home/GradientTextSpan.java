/*
 * Replaces the text it covers with its own string, drawn with a horizontal linear gradient from
 * startColor to endColor across that string's measured width. The covered characters passed to
 * getSize and draw are ignored.
 */
package com.melnovio.theme.personalized.home;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.style.ReplacementSpan;
import android.text.style.UpdateAppearance;

public final class GradientTextSpan extends ReplacementSpan implements UpdateAppearance {
    private int endColor;
    private String text;
    private float textWidth;
    private int startColor;

    public GradientTextSpan(String text, int startColor, int endColor) {
        this.text = text;
        this.startColor = startColor;
        this.endColor = endColor;
    }

    @Override
    public final int getSize(Paint paint, CharSequence charSequence, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        // Width is measured once, with the paint of the first layout pass, and cached; later paint
        // changes do not remeasure it.
        if (this.textWidth == 0.0f) {
            this.textWidth = paint.measureText(this.text);
        }
        return Math.round(this.textWidth);
    }

    @Override
    public final void draw(Canvas canvas, CharSequence charSequence, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // A new shader is set on the passed paint on each draw, spanning x to x plus the cached
        // width; CLAMP holds the end colors past it.
        paint.setShader(new LinearGradient(x, y, x + this.textWidth, y, this.startColor, this.endColor, Shader.TileMode.CLAMP));
        canvas.drawText(this.text, x, y, paint);
    }
}
