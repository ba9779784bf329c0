/*
 * Fling physics support. Static tables sample two cubic spline curves at 101 points. viscousFluid
 * is an easing curve scaled so that an input of 1 maps to 1. Each instance derives a deceleration
 * in pixels per second squared from screen density and a friction factor.
 */
package com.melnovio.theme.personalized.home;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.ViewConfiguration;

public final class FlingScroller {
    static final float[] SPLINE_POSITION = new float[101];
    private static final float[] SPLINE_VELOCITY = new float[101];
    private static float VISCOUS_FLUID_NORMALIZE;
    private static float VISCOUS_FLUID_SCALE;
    static float DECELERATION_RATE;

    // Precomputes the spline position and velocity tables by bisection.
    static {
        // ln(0.78) / ln(0.9), about 2.358.
        DECELERATION_RATE = (float) (Math.log(0.78) / Math.log(0.9));
        // These lower bounds are not reset for each sample: the targets i/100 rise and both curves
        // rise with t, so the previous root still bounds the next one from below.
        float x_min = 0.0F;
        float y_min = 0.0F;
        for (int i = 0; i < 100; i++) {
            float t;
            float x = (float) i / 100.0F;
            float x_max = 1.0F;
            while (true) {
                t = (x_max - x_min) / 2.0F + x_min;
                float coef = 3.0F * t * (1.0F - t);
                float tx = coef * ((1.0F - t) * 0.175F + 0.35000002F * t) + t * t * t;
                if ((double) Math.abs(tx - x) < 1.0E-5) {
                    break;
                }
                if (tx > x) {
                    x_max = t;
                } else {
                    x_min = t;
                }
            }
            // For the root t at which the first curve reaches i/100, stores the second curve's
            // value at that same t.
            SPLINE_POSITION[i] = t * (t * t) + (3.0F * t * (1.0F - t)) * (t + (1.0F - t) * 0.5F);
            float y_max = 1.0F;
            while (true) {
                t = (y_max - y_min) / 2.0F + y_min;
                float coef = 3.0F * t * (1.0F - t);
                float dy = coef * (t + (1.0F - t) * 0.5F) + t * t * t;
                if ((double) Math.abs(dy - x) < 1.0E-5) {
                    break;
                }
                if (dy > x) {
                    y_max = t;
                } else {
                    y_min = t;
                }
            }
            SPLINE_VELOCITY[i] = t * (t * t) + ((1.0F - t) * 0.175F + 0.35000002F * t) * (3.0F * t * (1.0F - t));
        }
        // The loop fills indices 0 to 99 only, so the endpoint x = 1 is set exactly here.
        SPLINE_VELOCITY[100] = 1.0F;
        SPLINE_POSITION[100] = 1.0F;
        float f = 8.0F;
        VISCOUS_FLUID_SCALE = f;
        f = 1.0F;
        // The factor must be 1 while viscousFluid(1) is measured. The raw value is about 0.99942,
        // so the factor becomes about 1.00058 and viscousFluid(1) then returns 1.
        VISCOUS_FLUID_NORMALIZE = f;
        VISCOUS_FLUID_NORMALIZE = 1.0F / viscousFluid(1.0F);
    }

    int mCurrX;
    int mCurrY;
    int mStartX;
    int mStartY;
    int mFinalX;
    int mFinalY;
    int mMinX;
    int mMaxX;
    int mMinY;
    int mMaxY;
    int mOverX;

    int mDuration;

    long mStartTime;
    int mSplineMode;
    float mVelocityScale;

    float mFlingFriction = ViewConfiguration.getScrollFriction();

    boolean mFlywheel = true;

    TimeInterpolator mInterpolator = null;

    boolean mLegacy;
    float mCurrVelocity;

    float mDecelerationRate;

    float mFlingDistance;

    float mSplineDuration;

    float mDeceleration;

    float mSplineDistance;

    private final float mPhysicalCoeff;

    private FlingScroller(Context context, boolean legacy) {
        // Density times 160 gives pixels per inch, e.g. a density of 2.0 gives 320.
        mPhysicalCoeff = context.getResources().getDisplayMetrics().density * 160.0f;
        mDeceleration = computeDeceleration(ViewConfiguration.getScrollFriction());
        mLegacy = legacy;
        mDecelerationRate = computeDeceleration(0.84f);
    }

    public FlingScroller(Context context) {
        // legacy is true when the app targets API 11 or higher.
        this(context, context.getApplicationInfo().targetSdkVersion >= 11);
    }

    private float computeDeceleration(float friction) {
        // 386.0878 is standard gravity in inches per second squared (9.80665 × 39.37), so the
        // result is in pixels per second squared.
        return 386.0878f * mPhysicalCoeff * friction;
    }

    final double getSplineFlingDuration(float velocity) {
        // Returns the natural log of 0.35·|velocity| / (friction · mDecelerationRate), not a time;
        // a velocity of zero gives negative infinity.
        final double l = Math.log(0.35f * Math.abs(velocity) / (mFlingFriction * mDecelerationRate));
        return l;
    }

    static float viscousFluid(float x) {
        float y;
        x *= VISCOUS_FLUID_SCALE;
        // Both branches equal e^-1 at a scaled input of 1, so the curve is continuous.
        if (x < 1.0f) {
            y = x - (1.0f - (float) Math.exp(-x));
        } else {
            y = 0.36787945f + (1.0f - (float) Math.exp(1.0f - x)) * 0.63212055f;
        }
        y *= VISCOUS_FLUID_NORMALIZE;
        return y;
    }
}
