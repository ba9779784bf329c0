/*
 * LinearLayout that can paint two effects behind its children: an expanding, fading filled circle
 * and a stroked outline around its bounds. Callers turn each effect on through rippleEnabled and
 * overlayEnabled. They then drive the effects with setFraction and setHlAlpha, and each setter
 * triggers a redraw.
 */
package com.melnovio.theme.personalized.home.guide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.melnovio.theme.personalized.home.DisplayUtils2;
import com.melnovio.theme.personalized.home.ViewUtils3;

public class RippleView extends LinearLayout {
    private static final float strokeWidth = DisplayUtils2.dpToPx(5);
    boolean overlayEnabled;
    boolean rippleEnabled;
    private Paint ripplePaint;
    private Paint overlayPaint;
    private int overlayAlpha;
    private int rippleColor;
    private float fraction;

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ripplePaint = new Paint();
        overlayPaint = new Paint();
        overlayPaint.setStyle(Paint.Style.STROKE);
        overlayPaint.setStrokeWidth(strokeWidth);
        overlayPaint.setColor(0xff48aeff);
        rippleColor = 0xff48aeff;
    }

    /**
     * Alpha is expected in 0..255. It is shifted into the top byte of the outline color, so any
     * higher bits are lost.
     */
    public void setHlAlpha(int alpha) {
        overlayAlpha = alpha;
        ViewUtils3.invalidateView(this);
    }

    public void setFraction(float fraction) {
        this.fraction = fraction;
        ViewUtils3.invalidateView(this);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (rippleEnabled) {
            float width = getWidth();
            float height = getHeight();

            float centerX = width - DisplayUtils2.dpToPx(33);
            float centerY = height / 2.f - DisplayUtils2.dpToPx(5);

            // The circle grows from radius 0 at fraction 0 to 1.5 times the larger side at
            // fraction 1, so at the end it overflows the view. Its alpha falls as it grows: at
            // fraction 0.4 with a full-alpha rippleColor, alpha is round(0.6 × 255) = 153.
            float radius = Math.max(width * 1.5f, height * 1.5f);
            int alpha = Math.round((1.f - fraction) * (rippleColor >>> 24));
            alpha = (alpha << 24) | (rippleColor & 0xffffff);

            int color = ripplePaint.getColor();
            ripplePaint.setColor(alpha);
            canvas.drawCircle(centerX, centerY, fraction * radius, ripplePaint);

            ripplePaint.setColor(color);
        }

        if (overlayEnabled) {
            int color = overlayPaint.getColor();
            overlayPaint.setColor((overlayAlpha << 24) | (color & 0xffffff));
            canvas.drawRect(0, 0, getWidth(), getHeight(), overlayPaint);

            overlayPaint.setColor(color);
        }

        // Both effects are drawn before super.dispatchDraw, so the children paint on top of them.
        super.dispatchDraw(canvas);
    }
}
