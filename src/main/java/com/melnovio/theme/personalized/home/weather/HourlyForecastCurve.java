/*
 * Draws a smooth temperature curve with one column per value, a rounded degree label above each
 * point and a marker bitmap on the first point. Every draw places the points and adds one
 * extrapolated knot at each edge. It then solves a cubic spline for its second derivatives and
 * samples the spline every 4 dp into a path, which is stroked in pieces. The progress value scales
 * each point's height above the bottom edge, so the animator raises the curve from a flat line.
 * Package code must fill temperatures, minTemp, maxTemp and spline before setting dataReady; until
 * then nothing is drawn.
 */
package com.melnovio.theme.personalized.home.weather;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.melnovio.theme.personalized.home.CubicSplineInterpolator;
import com.melnovio.theme.personalized.home.CurveAnimationStarter;
import com.melnovio.theme.personalized.home.DisplayUtils;
import com.melnovio.theme.personalized.home.DisplayUtils2;
import com.melnovio.theme.personalized.home.FontManager;
import com.melnovio.theme.personalized.home.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class HourlyForecastCurve extends View {
    List<Float> temperatures;
    Float minTemp, maxTemp;
    CubicSplineInterpolator spline;
    private List<Float> xPositions;
    private List<Float> yPositions;
    boolean dataReady;
    /**
     * Share of each point's height above the bottom edge that is drawn; 0 lays the whole curve
     * along the bottom.
     */
    float progress;
    private RectF bounds;
    private Paint linePaint;
    private Paint textPaint;
    private Paint bitmapPaint;
    private boolean isRtl;
    private int stepPx;
    private PathBuilder pathBuilder;
    private Bitmap markerBitmap;
    CurveEnabledCheck listener;

    private Handler handler;

    boolean pendingAnimation;

    public ObjectAnimator progressAnimator;

    public HourlyForecastCurve(Context context, AttributeSet attrs) {
        super(context, attrs);

        temperatures = new ArrayList<Float>();
        xPositions = new ArrayList<Float>();
        yPositions = new ArrayList<Float>();
        dataReady = false;
        progress = 0;
        bounds = new RectF();
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pendingAnimation = false;

        // The layout editor skips this block, leaving handler, animator, path builder and marker
        // null; onDraw reaches them only once dataReady is set.
        if (!isInEditMode()) {
            isRtl = DisplayUtils2.isRtl();
            stepPx = DisplayUtils2.dpToPx(4);

            handler = new Handler(Looper.getMainLooper());

            // The animator sets the progress property through setProgress on each frame and ends
            // at 0.92, not 1.
            progressAnimator = ObjectAnimator.ofFloat(this, "progress", 0.f, 0.92f);
            progressAnimator.setDuration(350);
            progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());



            // The context must implement CurveEnabledCheck and also be an Activity, or these casts
            // throw.
            listener = (CurveEnabledCheck) context;

            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeCap(Paint.Cap.ROUND);
            linePaint.setStrokeWidth(DisplayUtils2.dpToPx(2.3f));
            int whiteColor = ContextCompat.getColor(context, android.R.color.white);
            linePaint.setColor(whiteColor);

            pathBuilder = new PathBuilder((Activity) context, linePaint);

            textPaint.setTextSize(DisplayUtils2.dpToPx(15));
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(ContextCompat.getColor(context, android.R.color.white));
            textPaint.setTypeface(FontManager.getTypeface(FontManager.FontType.CUSTOM_FONT_REGULAR));

            markerBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.aqc);
        }
    }

    public HourlyForecastCurve(Context context) {
        this(context, null);
    }

    public void setProgress(final float v) {
        progress = v;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int height = MeasureSpec.getSize(heightMeasureSpec);
        // 55 dp per value, the same width per item as HourlyForecastIcons, so both views share
        // columns when their lists match.
        final int width = DisplayUtils2.dpToPx(55) * temperatures.size();

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bounds.set(0, 0, getWidth(), getHeight());
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        if (!dataReady)
            return;

        float x;
        float y = 0;
        float lastX = 0, lastY = 0;

        pathBuilder.path.reset();

        xPositions.clear();
        yPositions.clear();

        // Each value gets a column two spacings wide with its point in the middle: 6 values on 660
        // px give spacing 55 and points at 55, 165 ... 605, mirrored from the right in RTL.
        final float spacing = bounds.width() / (2 * temperatures.size());
        final float bottom = bounds.bottom;
        final float tempSpan = bounds.bottom - bounds.top;
        final float tempRange = maxTemp - minTemp;
        // Pixels per degree: 200 px tall with 10 to 20 degrees gives 20, so 15 degrees lands at y
        // = 200 - 5 * 20 = 100.
        final float vertConversion = tempSpan / tempRange;
        final float textOffset = DisplayUtils2.dpToPx(13);

        boolean first = true;

        int size = temperatures.size();
        for (int i = 0; i < size; i++) {
            if (isRtl) {
                x = bounds.right - ((i << 1) + 1) * spacing;
            } else {
                x = bounds.left + ((i << 1) + 1) * spacing;
            }

            y = bounds.bottom - (temperatures.get(i) - minTemp) * vertConversion;
            // At progress 0.92 that point is drawn at 200 + (100 - 200) * 0.92 = 108.
            y = bottom + (y - bottom) * progress;

            xPositions.add(x);
            yPositions.add(y);

            // Despite the names, lastX and lastY keep the first point, where the marker is drawn.
            if (first) {
                lastX = x;
                lastY = y;

                first = false;
            }

            // Rounds to whole degrees, so 21.6 is labelled 22°, drawn 13 dp above its point.
            String degreeFormat = "%.0f";

            degreeFormat += "°";

            canvas.drawText(String.format(Locale.getDefault(), degreeFormat, temperatures.get(i)),
                    x, y - textOffset, textPaint);
        }

        // This needs at least two values. The edge knot lies half a gap before the first point, so
        // linear extrapolation gives 1.5 * y0 - 0.5 * y1; for example, 100 and 80 give 110. The
        // next lines do the same at the far edge.
        float y2 = yPositions.get(0);
        float y3 = yPositions.get(1);
        yPositions.add(0, y2 * 1.5f - y3 * 0.5f);
        xPositions.add(0, isRtl ? bounds.right : bounds.left);

        int e = yPositions.size();
        yPositions.add(yPositions.get(e - 1) * 1.5f - yPositions.get(e - 2) * 0.5f);
        xPositions.add(isRtl ? bounds.left : bounds.right);

        // In RTL, x falls along the lists, so both are reversed to give the spline ascending
        // knots.
        if (isRtl) {
            Collections.reverse(xPositions);
            Collections.reverse(yPositions);
        }

        // The knot count never exceeds the spline's existing capacity; knotCount counts intervals,
        // one fewer than the knots.
        spline.capacity = Math.min(spline.capacity, Math.min(xPositions.size(), yPositions.size()));
        spline.ensureCapacity(spline.capacity);
        spline.knotCount = spline.capacity - 1;
        for (int i = 0; i < spline.capacity; i++) {
            spline.knotX[i] = xPositions.get(i);
            spline.knotY[i] = yPositions.get(i);
        }
        for (int i = 0; i < spline.knotCount; i++) {
            spline.intervalWidths[i] = spline.knotX[i + 1] - spline.knotX[i];
        }

        // Tridiagonal system for the second derivatives, both ends clamped to a zero slope
        spline.systemMatrix[0][0] = 2.0f;
        spline.systemMatrix[0][1] = 1.0f;
        spline.rhs[0] = 6.0f * ((spline.knotY[1] - spline.knotY[0]) / spline.intervalWidths[0] - 0.0f) / spline.intervalWidths[0];
        spline.systemMatrix[spline.knotCount][spline.knotCount - 1] = 1.0f;
        spline.systemMatrix[spline.knotCount][spline.knotCount] = 2.0f;
        spline.rhs[spline.knotCount] = 6.0f * (0.0f - (spline.knotY[spline.knotCount] - spline.knotY[spline.knotCount - 1])
                / spline.intervalWidths[spline.knotCount - 1]) / spline.intervalWidths[spline.knotCount - 1];
        // Interior rows weight the left neighbour by h(i-1)/(h(i-1)+h(i)) and the right neighbour
        // by the rest, which is 0.5 each for equal widths. The right-hand side is 6 times the
        // second divided difference.
        for (int i = 1; i < spline.knotCount; i++) {
            spline.systemMatrix[i][i] = 2.0f;
            spline.systemMatrix[i][i - 1] = spline.intervalWidths[i - 1] / (spline.intervalWidths[i - 1] + spline.intervalWidths[i]);
            spline.systemMatrix[i][i + 1] = 1.0f - spline.systemMatrix[i][i - 1];
            spline.rhs[i] = 6.0f * ((spline.knotY[i + 1] - spline.knotY[i]) / spline.intervalWidths[i]
                    - (spline.knotY[i] - spline.knotY[i - 1]) / spline.intervalWidths[i - 1])
                    / (spline.intervalWidths[i] + spline.intervalWidths[i - 1]);
        }

        // Forward elimination
        spline.lowerDiagonal[0] = spline.systemMatrix[0][0];
        spline.slopes[0] = spline.rhs[0] / spline.lowerDiagonal[0];
        for (int i = 1; i <= spline.knotCount; i++) {
            // Thomas algorithm: lowerDiagonal holds the pivots, upperDiagonal the eliminated
            // ratios, and the array named slopes the forward-substituted right-hand side rather
            // than slopes of the curve.
            spline.upperDiagonal[i - 1] = spline.systemMatrix[i - 1][i] / spline.lowerDiagonal[i - 1];
            spline.lowerDiagonal[i] = spline.systemMatrix[i][i] - spline.systemMatrix[i][i - 1] * spline.upperDiagonal[i - 1];
            spline.slopes[i] = (spline.rhs[i] - spline.systemMatrix[i][i - 1] * spline.slopes[i - 1]) / spline.lowerDiagonal[i];
        }

        // Back substitution
        spline.secondDerivatives[spline.knotCount] = spline.slopes[spline.knotCount];
        for (int i = spline.knotCount - 1; i >= 0; i--) {
            // Back substitution from the last knot down yields every second derivative.
            spline.secondDerivatives[i] = spline.slopes[i] - spline.upperDiagonal[i] * spline.secondDerivatives[i + 1];
        }

        float interpolatedX;
        // Counts whole 4 dp steps across the outer knots: 660 px in 12 px steps gives 55, so the
        // last sample is at or just short of the far edge.
        final int stepCount = (int) (Math.abs(xPositions.get(xPositions.size() - 1) - xPositions.get(0)) / stepPx);

        interpolatedX = xPositions.get(0);
        y = spline.interpolate(interpolatedX);
        pathBuilder.moveTo(interpolatedX, y);

        for (int i = 0; i < stepCount; i++) {
            // The first call lines to the start point itself; each later call appends the sample
            // from the previous pass, and the call after the loop appends the last one.
            drawCurveSegment(canvas, interpolatedX, y);
            interpolatedX += stepPx;
            y = spline.interpolate(interpolatedX);
        }

        drawCurveSegment(canvas, interpolatedX, y);

        canvas.drawPath(pathBuilder.path, linePaint);

        float alphaOffset = markerBitmap.getWidth() * 0.5f;
        float gammaOffset = markerBitmap.getHeight() * 0.5f;
        canvas.drawBitmap(markerBitmap, lastX - alphaOffset, lastY - gammaOffset, bitmapPaint);

        // Posted on the main-thread handler 110 ms after this draw, once for each time the flag is
        // set.
        if (pendingAnimation) {
            pendingAnimation = false;
            handler.postDelayed(new CurveAnimationStarter(this), 110);
        }
    }

    /**
     * Appends one line. Once the point is farther than the threshold from the last moveTo in x or
     * y, it strokes and resets the path and restarts it at that point, so the curve is drawn in
     * pieces about the screen's shorter side long.
     */
    private void drawCurveSegment(final Canvas canvas,
                                  final float dstX, final float dstY) {

        final PathBuilder pathBuilder = this.pathBuilder;
        pathBuilder.path.lineTo(dstX, dstY);

        final float dX = Math.abs(dstX - pathBuilder.lastX);
        final float dY = Math.abs(dstY - pathBuilder.lastY);
        if (dX > pathBuilder.threshold || dY > pathBuilder.threshold) {
            canvas.drawPath(pathBuilder.path, pathBuilder.paint);
            pathBuilder.path.reset();

            pathBuilder.moveTo(dstX, dstY);
        }
    }

    public interface CurveEnabledCheck {
        boolean isCurveEnabled();
    }

    /**
     * Path under construction with its paint and last moveTo point; threshold is the screen's
     * shorter side in pixels.
     */
    static final class PathBuilder {

        Path path;
        Paint paint;

        float lastX;
        float lastY;
        final float threshold;

        public PathBuilder(final Activity activity, final Paint paint) {
            this.path = new Path();
            this.paint = paint;

            final Point size = DisplayUtils.getScreenSize(activity);

            threshold = Math.min(size.x, size.y);
        }

        /**
         * drawCurveSegment measures distances from lastX and lastY, so restarts must go through
         * this method.
         */
        public final void moveTo(final float x, final float y) {
            path.moveTo(x, y);
            lastX = x;
            lastY = y;
        }
    }
}
