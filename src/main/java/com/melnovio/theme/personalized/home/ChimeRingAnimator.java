package com.melnovio.theme.personalized.home;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Paint;

import com.melnovio.theme.personalized.home.moment.chimes.CircleView;

/**
 * Shared drawing state for the chime ring. Update listeners write these fields each frame, then
 * invalidate circleView.
 */
public final class ChimeRingAnimator {
    /**
     * Pixels per dp. Every offset in the listeners is multiplied by it.
     */
    static final float scale = DisplayUtils2.dpToPx(1.0f);
    public Paint dotPaint;
    public Paint sparkPaint;
    public Paint centerPaint;
    public float dotRadius;
    float startRadius;
    float endRadius;
    public float centerRadius;
    float strokeOffset;
    public float sparkRadius;
    public AnimatorSet animatorSet;
    public ValueAnimator mainAnimator;
    public ValueAnimator firstDelayedAnimator;
    public ValueAnimator secondDelayedAnimator;
    public float dot1X;
    public float dot1Y;
    public float dot2X;
    public float dot2Y;
    public float dot3X;
    public float dot3Y;
    public float dot4X;
    public float dot4Y;
    public float dot5X;
    public float dot5Y;
    public float dot6X;
    public float dot6Y;
    public float spark1X;
    public float spark1Y;
    public float spark2X;
    public float spark2Y;
    public float spark3X;
    public float spark3Y;
    public float spark4X;
    public float spark4Y;
    public float spark5X;
    public float spark5Y;
    public float spark6X;
    public float spark6Y;
    CircleView circleView;
    public int centerX;
    public int centerY;

    public ChimeRingAnimator(CircleView circleView, int centerX, int centerY, float startRadius, float endRadius) {
        // Flag 1 turns on anti-aliasing for all three paints.
        this.centerPaint = new Paint(1);
        this.dotPaint = new Paint(1);
        this.sparkPaint = new Paint(1);
        this.centerX = centerX;
        this.centerY = centerY;
        this.strokeOffset = 0.0f;
        this.startRadius = startRadius;
        this.endRadius = endRadius;
        this.circleView = circleView;
        this.centerPaint.setStyle(Paint.Style.STROKE);
        // These colors have no alpha byte, so the paints stay transparent until a listener calls
        // setAlpha.
        this.centerPaint.setColor(0xFFFFFF);
        this.dotPaint.setStyle(Paint.Style.FILL);
        this.dotPaint.setColor(0xFFFFFF);
        this.sparkPaint.setStyle(Paint.Style.FILL);
        this.sparkPaint.setColor(0xF83549);
    }

    /**
     * setColor also replaces alpha, so calling it mid-animation overrides the listener's alpha
     * until the next frame.
     */
    public final void setColor(int color) {
        this.centerPaint.setColor(color);
        this.dotPaint.setColor(color);
    }

    public final void setHighlightColor(int color) {
        this.sparkPaint.setColor(color);
    }

    /** Puts the six dots on a circle of the given radius around the center, 60 degrees apart. */
    final void placeDots(float distance) {
        float[] xy = ringPoints(distance, 0);
        dot1X = xy[0]; dot1Y = xy[1]; dot2X = xy[2]; dot2Y = xy[3]; dot3X = xy[4]; dot3Y = xy[5];
        dot4X = xy[6]; dot4Y = xy[7]; dot5X = xy[8]; dot5Y = xy[9]; dot6X = xy[10]; dot6Y = xy[11];
    }

    /** Puts the six sparks on a circle of the given radius, between the dots (30 degrees on). */
    final void placeSparks(float distance) {
        float[] xy = ringPoints(distance, 30);
        spark1X = xy[0]; spark1Y = xy[1]; spark2X = xy[2]; spark2Y = xy[3]; spark3X = xy[4]; spark3Y = xy[5];
        spark4X = xy[6]; spark4Y = xy[7]; spark5X = xy[8]; spark5Y = xy[9]; spark6X = xy[10]; spark6Y = xy[11];
    }

    private float[] ringPoints(float distance, int startDegrees) {
        float[] xy = new float[12];
        for (int i = 0; i < 6; i++) {
            double angle = Math.toRadians(startDegrees + 60 * i);
            xy[2 * i] = (float) (centerX + distance * Math.cos(angle));
            xy[2 * i + 1] = (float) (centerY + distance * Math.sin(angle));
        }
        return xy;
    }
}
