/*
 * Draws a circular progress gauge: a faint black ring as the track and, over it, an arc in the
 * cooler colour whose length comes from sweepAngle. onMeasure sets the ring radius and arc bounds
 * from the smaller side, and onDraw paints both. Changing the public sweepAngle field does not by
 * itself redraw the view, so callers must also invalidate it.
 */
package com.melnovio.theme.personalized.home.cpucooler.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.melnovio.theme.personalized.home.R;

public class CircleView extends View {
    //invalidate parent only below API 19
    private static final boolean invalidateParent = Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
    public Paint trackPaint, progressPaint;
    public RectF arcBounds = new RectF();
    public float sweepAngle;
    public float circleRadius;
    private float strokeWidth = getResources().getDimensionPixelSize(R.dimen.circle_stroke_width);
    public float radius;

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int color = ContextCompat.getColor(context, R.color.cooler_color);
        trackPaint = new Paint();
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        // 26 out of 255 makes the track about 10% opaque black, so it reads as a faint ring behind
        // the coloured arc.
        int alpha = 26;
        trackPaint.setColor(Color.BLACK);
        trackPaint.setAlpha(alpha);
        trackPaint.setAntiAlias(true);

        progressPaint = new Paint();
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(color);
        progressPaint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // getDefaultSize returns radius*2 only for an UNSPECIFIED spec and the spec size
        // otherwise; radius is 0 before the first measure, so an unconstrained view starts at 0.
        int w = getDefaultSize((int) (radius * 2), widthMeasureSpec);
        int h = getDefaultSize((int) (radius * 2), heightMeasureSpec);

        int size = Math.min(w, h);

        // Subtracting half the stroke keeps the stroke inside the square; e.g. w=200, h=300 and
        // stroke 10 give size 200, radius 95 and arc bounds (5, 55, 195, 245). size/2 is integer
        // division, so an odd size loses half a pixel.
        radius = (size / 2 - strokeWidth / 2f);
        circleRadius = radius;
        // The arc's bounds are centred in the view with the track circle's radius, so the arc's
        // stroke stays inside the view and sits on the circle.
        arcBounds.set(w / 2 - radius, h / 2 - radius, w / 2 + radius, h / 2 + radius);

        setMeasuredDimension(w, h);
    }

    /**
     * The arc starts at -90 degrees (12 o'clock) and runs clockwise by sweepAngle, so 360 closes
     * the ring and a negative value runs counter-clockwise; circle and arc share centre and
     * radius, so the arc lies on the track.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //Draw circle
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, circleRadius, trackPaint);

        //Draw arc
        canvas.drawArc(arcBounds, -90.0f, sweepAngle, false, progressPaint);


        // Below API 19 the parent is invalidated after every draw; the cast requires the parent to
        // be a View.
        if (invalidateParent) ((View) getParent()).invalidate();
    }
}
