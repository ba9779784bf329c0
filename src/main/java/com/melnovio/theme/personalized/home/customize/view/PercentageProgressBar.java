package com.melnovio.theme.personalized.home.customize.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.melnovio.theme.personalized.home.DisplayUtils2;

/**
 * A horizontal progress bar with a round thumb at the progress (0 to 1).
 */
public class PercentageProgressBar extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius = DisplayUtils2.dpToPx(6f);
    private float progress;

    public PercentageProgressBar(Context context) {
        this(context, null);
    }

    public PercentageProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.argb(0x4D, 0xFF, 0xFF, 0xFF));
        progressPaint.setColor(Color.WHITE);
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    /** The thumb's centre, from the bar's left edge (its right edge in RTL). */
    public float getThumbCenterX() {
        return thumbRadius + (getWidth() - 2 * thumbRadius) * progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        float half = DisplayUtils2.dpToPx(2f);
        boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        float thumb = rtl ? getWidth() - getThumbCenterX() : getThumbCenterX();
        canvas.drawRect(thumbRadius, cy - half, getWidth() - thumbRadius, cy + half, trackPaint);
        if (rtl) {
            canvas.drawRect(thumb, cy - half, getWidth() - thumbRadius, cy + half, progressPaint);
        } else {
            canvas.drawRect(thumbRadius, cy - half, thumb, cy + half, progressPaint);
        }
        canvas.drawCircle(thumb, cy, thumbRadius, progressPaint);
    }
}
