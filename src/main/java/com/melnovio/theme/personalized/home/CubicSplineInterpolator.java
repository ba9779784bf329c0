/*
 * Evaluates a piecewise cubic spline from knot positions, knot values, interval widths and second
 * derivatives. Callers fill those public arrays and set knotCount. The diagonal, matrix and
 * right-hand-side arrays are only allocated here.
 */
package com.melnovio.theme.personalized.home;

import java.lang.reflect.Array;

public final class CubicSplineInterpolator {
    public float[] lowerDiagonal;
    public float[] knotX;
    public float[] secondDerivatives;
    public float[] upperDiagonal;
    public float[] knotY;
    public float[][] systemMatrix;
    public float[] slopes;
    public float[] rhs;
    public float[] intervalWidths;
    public int knotCount = 0;
    public int capacity = 0;
    private int allocatedCapacity = 0;

    public CubicSplineInterpolator(int n) {
        this.capacity = n;
        this.ensureCapacity(this.capacity);
    }

    /**
     * Only grows. A smaller or equal n keeps the current arrays and their contents, while a larger
     * n replaces every array with zeroed ones. systemMatrix is n by n, so n = 100 allocates 10,000
     * floats.
     */
    public final void ensureCapacity(int n) {
        if (n > this.allocatedCapacity) {
            this.knotX = new float[n];
            this.knotY = new float[n];
            this.intervalWidths = new float[n];
            this.slopes = new float[n];
            this.secondDerivatives = new float[n];
            int[] dimensions = new int[]{n, n};
            this.systemMatrix = (float[][]) Array.newInstance(float.class, dimensions);
            this.upperDiagonal = new float[n];
            this.lowerDiagonal = new float[n];
            this.rhs = new float[n];
            this.allocatedCapacity = n;
        }
    }

    /**
     * Picks the first segment i whose right knot is at or beyond f, which needs ascending knotX.
     * Index i + 1 is read, so knotCount + 1 entries must be filled. Values below knotX[0] are
     * extrapolated from segment 0.
     */
    public final float interpolate(float f) {
        for (int i = 0; i < this.knotCount; i = i + 1) {
            if (f <= this.knotX[i + 1]) {
                // With both second derivatives 0 the cubic terms vanish and this is linear
                // interpolation. For knots (0,0) and (2,4), width 2 and f = 1, it gives (1·0)/2 +
                // (1·4)/2 = 2.
                return ((secondDerivatives[i] * (knotX[i + 1] - f) * (knotX[i + 1] - f) * (knotX[i + 1] - f)) / (intervalWidths[i] * 6.0F) + (secondDerivatives[i + 1] * (f - knotX[i]) * (f - knotX[i]) * (f - knotX[i])) / (intervalWidths[i] * 6.0F) + (((knotX[i + 1] - f) * (knotY[i] - ((secondDerivatives[i] * intervalWidths[i]) * intervalWidths[i]) / 6.0F)) / intervalWidths[i]) + (((f - knotX[i]) * (knotY[i + 1] - ((secondDerivatives[i + 1] * intervalWidths[i]) * intervalWidths[i]) / 6.0F)) / intervalWidths[i]));
            }
        }
        // Returned when f lies past the last scanned knot, when knotCount is 0, or when f is NaN,
        // since every comparison then fails.
        return 0.0F;
    }
}
