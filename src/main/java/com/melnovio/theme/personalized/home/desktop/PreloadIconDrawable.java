package com.melnovio.theme.personalized.home.desktop;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

/**
 * The icon of an app that is being installed or restored: the icon, inset, inside a ring that
 * fills with the progress (the drawable's level, 0 to 100).
 */
public class PreloadIconDrawable extends Drawable {

    public final Drawable icon;
    /** Room left around the icon for the ring, in pixels. */
    public int inset;
    /** 0 to 1. */
    public float progress;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** The ring takes the theme's accent color (green without a theme). */
    public PreloadIconDrawable(Drawable icon, Resources.Theme theme) {
        this.icon = icon;
        ringPaint.setStyle(Paint.Style.STROKE);
        int color = 0xFF4CAF50;
        if (theme != null) {
            TypedValue value = new TypedValue();
            if (theme.resolveAttribute(android.R.attr.colorAccent, value, true)) {
                color = value.data;
            }
        }
        ringPaint.setColor(color);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        inset = Math.max(1, bounds.width() / 10);
        ringPaint.setStrokeWidth(inset / 2f);
        icon.setBounds(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - inset);
    }

    @Override
    protected boolean onLevelChange(int level) {
        progress = Math.max(0, Math.min(100, level)) / 100f;
        invalidateSelf();
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float half = inset / 4f;
        canvas.drawArc(new RectF(b.left + half, b.top + half, b.right - half, b.bottom - half), -90, 360 * progress, false, ringPaint);
        icon.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
        icon.setAlpha(alpha);
        ringPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        icon.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
