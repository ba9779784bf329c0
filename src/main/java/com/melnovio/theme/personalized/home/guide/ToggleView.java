/*
 * Switch-like view drawn by hand. The track is a capsule built from two end circles and a
 * rectangle, and a larger circular knob sits on it at a horizontal position set by setCoefficient.
 * turnOn marks the view checked, which recolors the track and knob on the next draw. reset
 * restores the unchecked colors and redraws.
 */
package com.melnovio.theme.personalized.home.guide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.melnovio.theme.personalized.home.ViewUtils3;

public class ToggleView extends View {

    private Paint knobPaint;
    private Paint trackPaint;
    private float density;
    private boolean checked;
    private float coefficient;

    boolean pressed;

    public ToggleView(Context context) {
        this(context, null);
    }

    public ToggleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToggleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        knobPaint = new Paint();
        knobPaint.setAntiAlias(true);
        knobPaint.setColor(0xfff1f1f1);
        setLayerType(View.LAYER_TYPE_SOFTWARE, knobPaint);

        trackPaint = new Paint();
        trackPaint.setColor(0xffc6c5c5);
        density = getResources().getDisplayMetrics().density;
    }

    public void setCoefficient(float coefficient) {
        this.coefficient = coefficient;
        ViewUtils3.invalidateView(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        float width = getWidth();
        float trackHeight = 7.6f * density;
        float trackWidth = 15 * density;

        float trackRadius = trackHeight / 2;
        float trackTop = (height - trackHeight) / 2;
        float trackHPadding = (width - trackWidth) / 2;

        // The checked colors are written into the paints and stay there until reset puts the
        // unchecked ones back.
        if (checked) {
            trackPaint.setColor(0xff7fcac3);
            knobPaint.setColor(0xff009688);
        }
        canvas.drawCircle(trackHPadding, height / 2, trackRadius, trackPaint);
        canvas.drawCircle(width - trackHPadding, height / 2, trackRadius, trackPaint);
        canvas.drawRect(trackHPadding, trackTop, width - trackHPadding, height - trackTop, trackPaint);

        float knobRadius = trackHeight / 1.2f;
        // Coefficient 0 puts the knob on the center of the left end cap and 1 puts it on the right
        // one. For example, density 2 and width 100 give trackWidth 30 and trackHPadding 35, so
        // the knob moves from 35 to 65 and sits at 50 for coefficient 0.5.
        float knobCenter = trackHPadding + coefficient * (width - 2 * trackHPadding);
        canvas.drawCircle(knobCenter, height / 2, knobRadius, knobPaint);
    }

    /**
     * This does not invalidate the view, so the new state appears on the next draw, for example
     * after setCoefficient.
     */
    public final void turnOn() {
        checked = true;
        coefficient = 0f;
    }

    public final void reset() {
        checked = false;
        pressed = false;
        coefficient = 0f;
        knobPaint.setColor(0xfff1f1f1);
        trackPaint.setColor(0xffc6c5c5);
        invalidate();
    }
}
