/*
 * Maps animation time to progress along a quadratic or cubic Bezier curve from (0,0) to (1,1). The
 * constructor samples the curve once into parallel x and y arrays. getInterpolation then finds the
 * pair of samples bracketing the input x by binary search and interpolates y linearly between
 * them.
 */
package com.melnovio.theme.personalized.home;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.animation.Interpolator;

final class PathInterpolatorImpl implements Interpolator {
    private final float[] xValues;
    private final float[] yValues;

    private PathInterpolatorImpl(Path path) {
        PathMeasure measure = new PathMeasure(path, false);
        float length = measure.getLength();
        // Samples are spaced about 0.002 apart by arc length; e.g. a straight diagonal of length
        // about 1.414 gives lastIndex 707 and 708 samples.
        int lastIndex = (int) (length / 0.002f);
        int size = lastIndex + 1;
        xValues = new float[size];
        yValues = new float[size];
        float[] position = new float[2];
        for (int i = 0; i < size; i++) {
            // Distance i * length / lastIndex puts the first sample at the start of the path and
            // the last exactly at its end.
            float distance = (i * length) / lastIndex;
            measure.getPosTan(distance, position, null);
            xValues[i] = position[0];
            yValues[i] = position[1];
        }
    }

    PathInterpolatorImpl(float x, float y) {
        this(quadPath(x, y));
    }

    PathInterpolatorImpl(float x1, float y1, float x2, float y2) {
        this(cubicPath(x1, y1, x2, y2));
    }

    private static Path quadPath(float x, float y) {
        Path path = new Path();
        path.moveTo(0.0f, 0.0f);
        path.quadTo(x, y, 1.0f, 1.0f);
        return path;
    }

    private static Path cubicPath(float x1, float y1, float x2, float y2) {
        Path path = new Path();
        path.moveTo(0.0f, 0.0f);
        path.cubicTo(x1, y1, x2, y2, 1.0f, 1.0f);
        return path;
    }

    @Override // android.animation.TimeInterpolator
    public final float getInterpolation(float x) {
        int low = 0;
        // Inputs outside (0, 1) clamp to the curve's endpoints without searching.
        if (x <= 0.0f) {
            return 0.0f;
        }
        if (x >= 1.0f) {
            return 1.0f;
        }
        int high = this.xValues.length - 1;
        // Binary search that keeps xValues[low] <= x < xValues[high]. It assumes x never decreases
        // along the path.
        while (high - low > 1) {
            int mid = (low + high) / 2;
            if (x < this.xValues[mid]) {
                high = mid;
            } else {
                low = mid;
            }
        }
        float[] fArr = this.xValues;
        float xSpan = fArr[high] - fArr[low];
        // Equal x at both samples, a vertical step, returns the lower sample's y instead of
        // dividing by zero.
        if (xSpan == 0.0f) {
            return this.yValues[low];
        }
        float[] fArr2 = this.yValues;
        // E.g. x = 0.5 between samples (0.4, 0.3) and (0.6, 0.5) gives fraction 0.5 and result
        // 0.4.
        float fraction = (x - fArr[low]) / xSpan;
        float startY = fArr2[low];
        return fraction * (fArr2[high] - startY) + startY;
    }
}
