/*
 * Holds the shared, mutable drawing state for an animated ring with dots that a CircleView draws:
 * three paints, ring and dot sizes, and a set of anchor coordinates. The listener classes
 * alongside it write these fields on each animation frame and then call circleView.invalidate(),
 * so the view redraws from whatever values they last left here. All sizes are in pixels, derived
 * from dp values through scale.
 */
package com.melnovio.theme.personalized.home;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Paint;

import com.melnovio.theme.personalized.home.moment.chimes.CircleView;

public final class ChimeRingAnimator {
    /**
     * Pixels per dp, fixed when the class loads; every dp constant in the listeners is multiplied
     * by this, so 13.0f * scale means 13 dp.
     */
    static final float scale = DisplayUtils2.dpToPx(1.0f);
    public Paint fillPaint;
    public Paint highlightPaint;
    public Paint strokePaint;
    public float dotRadius;
    float startRadius;
    float endRadius;
    public float ringRadius;
    /**
     * Inner edge of the ring band. Listeners set the stroke width to ringRadius minus this value,
     * then move ringRadius to the band's midpoint.
     */
    float strokeOffset;
    public float dotOffset;
    public float bottomArcX;
    public float innerLeftY;
    public float innerLowY;
    public AnimatorSet animatorSet;
    public ValueAnimator expandAnimator;
    public ValueAnimator fadeAnimator;
    public ValueAnimator pulseAnimator;
    public float leftArcX;
    public float upperRightX;
    public float lowerArcX;
    public float midArcX;
    public float outerMidY;
    public float midArcY;
    public float leftArcY;
    public float upperLeftX;
    public float lowerRightX;
    public float outerArcX;
    public float innerArcX;
    public float innerArcY;
    public float outerLowY;
    public float rightArcX;
    public float tickY;
    public float bottomArcY;
    public float topArcY;
    public float lowerArcY;
    public float smallDotStartX;
    public float topArcX;
    public float upperMidY;
    CircleView circleView;
    public int centerX;
    public int centerY;

    public ChimeRingAnimator(CircleView circleView, int centerX, int centerY, float startRadius, float endRadius) {
        this.strokePaint = new Paint(1);
        this.fillPaint = new Paint(1);
        this.highlightPaint = new Paint(1);
        this.centerX = centerX;
        this.centerY = centerY;
        this.strokeOffset = 0.0f;
        this.startRadius = startRadius;
        this.endRadius = endRadius;
        this.circleView = circleView;
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setColor(0xFFFFFF);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setColor(0xFFFFFF);
        this.highlightPaint.setStyle(Paint.Style.FILL);
        this.highlightPaint.setColor(0xF83549);
    }

    /**
     * Changes the ring and dot colour together. The highlight paint keeps its own colour, which
     * only setHighlightColor changes.
     */
    public final void setColor(int color) {
        this.strokePaint.setColor(color);
        this.fillPaint.setColor(color);
    }

    public final void setHighlightColor(int color) {
        this.highlightPaint.setColor(color);
    }
}
