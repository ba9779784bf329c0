package com.melnovio.theme.personalized.home.cpucooler.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.melnovio.theme.personalized.home.R;

/**
 * Snowflake View
 */
public class SnowView extends View {
    /**
     * Package-private so SnowView$1 can fade its alpha in.
     */
    Paint centerPaint;  //center circle
    private Paint branchPaint;   //branch lines
    private Paint armPaint;      //arm lines
    private Paint dotPaint;      //end point dots
    private float width;
    private float height;
    /**
     * stroke width
     */
    private float strokeWidth;
    /**
     * center circle
     */
    private float centerRadius;
    /**
     * snowflake rotation angle
     */
    private float rotation;
    /**
     * whether to show growing effect
     */
    private boolean needGrow = false;

    public void setNeedGrow(boolean need) {
        needGrow = need;
    }

    /**
     * Instance initializers run before the constructor body, so color is ready when the paints are
     * built.
     */
    private int color = getResources().getColor(R.color.cooler_color);


    public SnowView(Context context, AttributeSet attrs) {
        super(context, attrs);

        centerPaint = new Paint();
        centerPaint.setColor(color);
        centerPaint.setStyle(Paint.Style.STROKE);
        // strokeWidth is still 0 here; onSizeChanged sets the real width.
        centerPaint.setStrokeWidth(strokeWidth);
        centerPaint.setAntiAlias(true);

        armPaint = new Paint();
        armPaint.setColor(color);
        armPaint.setStyle(Paint.Style.STROKE);
        armPaint.setStrokeWidth(strokeWidth);
        armPaint.setAntiAlias(true);

        branchPaint = new Paint();
        branchPaint.setColor(color);
        branchPaint.setStyle(Paint.Style.STROKE);
        branchPaint.setStrokeWidth(strokeWidth);
        branchPaint.setAntiAlias(true);

        dotPaint = new Paint();
        dotPaint.setColor(color);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setAntiAlias(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        width = getMeasuredWidth();
        height = getMeasuredHeight();

        // The stroke is 8% of the width. Example: 100px gives 8px.
        strokeWidth = width * 0.08f;
        centerPaint.setStrokeWidth(strokeWidth);
        armPaint.setStrokeWidth(strokeWidth);
        branchPaint.setStrokeWidth(strokeWidth);

        //calculate initial position of the 6 base points and the 6 inner split points
        double angle;
        // This must equal r in updateFrame so the arms start on the center circle's outline.
        float centerR = Math.min(width, height) * 0.16f;
        float armLength = Math.min(width, height) * 0.27f;

        for (int i = 0; i < 6; i++) {
            // i = 0 points straight up, and each next arm is 60° further counterclockwise on
            // screen.
            angle = -Math.PI / 2 - i * Math.PI / 3;
            baseX[i] = width / 2 + (float) Math.cos(angle) * centerR;
            baseY[i] = height / 2 + (float) Math.sin(angle) * centerR;

            // The branch split point is halfway along the full arm length.
            innerX[i] = baseX[i] + (float) Math.cos(angle) * armLength * 0.5f;
            innerY[i] = baseY[i] + (float) Math.sin(angle) * armLength * 0.5f;
        }

        // Without growth the finished flake is built at once. With growth the animator fills it
        // frame by frame, so setNeedGrow must be called before layout.
        if (!needGrow) {
            updateFrame(0);
        }
    }

    /**
     * starting fraction for each of 6 arms (relative to total duration)
     */
    private static final float[] startFractions = new float[]{
            0.03f,
            0.11f,
            0.19f,
            0.27f,
            0.35f,
            0.42f,
    };
    /**
     * ending fraction for each of 6 arms (relative to total duration)
     */
    private static final float[] endFractions = new float[]{
            0.11f,
            0.19f,
            0.27f,
            0.35f,
            0.43f,
            0.5f,
    };
    /**
     * X coordinate of 6 arm base points
     */
    private float[] baseX = new float[6];
    /**
     * Y coordinate of 6 arm base points
     */
    private float[] baseY = new float[6];
    /**
     * X coordinate of inner point on each of 6 arms (split point of double-layer arm)
     */
    private float[] innerX = new float[6];
    /**
     * Y coordinate of inner point on each of 6 arms
     */
    private float[] innerY = new float[6];
    /**
     * length of first layer arm
     */
    private float[] armLength1 = new float[6];
    /**
     * length of second layer arm
     */
    private float[] armLength2 = new float[6];

    /**
     * Arm endpoint coordinates
     */
    private float[] tipX1 = new float[6];
    private float[] tipY1 = new float[6];
    /**
     * X coordinate of first endpoint on each arm's second layer branch
     */
    private float[] tipX2 = new float[6];
    /**
     * Y coordinate of first endpoint on each arm's second layer branch
     */
    private float[] tipY2 = new float[6];
    /**
     * X coordinate of second endpoint on each arm's second layer branch
     */
    private float[] tipX3 = new float[6];
    /**
     * Y coordinate of second endpoint on each arm's second layer branch
     */
    private float[] tipY3 = new float[6];

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.rotate(rotation, width / 2, height / 2);
        canvas.drawCircle(width / 2, height / 2, centerRadius, centerPaint);

        for (int i = 0; i < 6; i++) {
            // A zero-length arm is skipped so no dot shows at its base before it starts.
            if (armLength1[i] > 0) {
                canvas.drawLine(baseX[i], baseY[i], tipX1[i], tipY1[i], armPaint);
                canvas.drawCircle(tipX1[i], tipY1[i], strokeWidth / 2, dotPaint);
            }
            if (armLength2[i] > 0) {
                canvas.drawLine(innerX[i], innerY[i], tipX2[i], tipY2[i], branchPaint);
                canvas.drawCircle(tipX2[i], tipY2[i], strokeWidth / 2, dotPaint);

                canvas.drawLine(innerX[i], innerY[i], tipX3[i], tipY3[i], branchPaint);
                canvas.drawCircle(tipX3[i], tipY3[i], strokeWidth / 2, dotPaint);
            }
        }
    }

    /**
     * Update drawing parameters based on current animation progress
     *
     * @param fraction animation progress [0,1]
     */
    final void updateFrame(float fraction) {
        float armLength = Math.min(width, height) * 0.27f;          //first layer arm length
        float branchLength = Math.min(width, height) * 0.14f;      //second layer arm length
        float r = Math.min(width, height) * 0.16f;                  //original center circle radius
        float rr = Math.min(width, height) * 0.16f * 0.7f;         //shrunk center circle radius
        /**
         * center circle radius
         */
        centerRadius = (needGrow && fraction < 0.03f) ? rr + (r - rr) * fraction / 0.03f : r;
        /**
         * snowflake rotation angle
         */
        rotation = needGrow ? 138.0f * fraction : 0;

        double angle;
        float f1, f2;
        //calculate length of each layer of each arm based on current progress [0,1]
        for (int i = 0; i < 6; i++) {
            f1 = endFractions[i] - startFractions[i];
            f2 = fraction - startFractions[i];
            // Each arm grows over its own window, e.g. arm 0 from 0.03 to 0.11 (f1 = 0.08). Its
            // branches start halfway through that window (0.07) and reach full length half a
            // window after it ends (0.15), where the formula gives exactly branchLength.
            if (needGrow && fraction < startFractions[i]) {
                armLength1[i] = 0;
                armLength2[i] = 0;
            } else if (needGrow && fraction < endFractions[i]) {
                armLength1[i] = armLength * f2 / f1;
                armLength2[i] = (f2 > f1 * 0.5f) ? branchLength * (f2 - f1 * 0.5f) / f1 : 0;
            } else if (needGrow && fraction < endFractions[i] + (endFractions[i] - startFractions[i]) * 0.5f) {
                armLength1[i] = armLength;
                armLength2[i] = branchLength * (f2 - f1 * 0.5f) / f1;
            } else {
                armLength1[i] = armLength;
                armLength2[i] = branchLength;
            }

            //calculate and save coordinates of tip points for first layer arm and second layer arm
            angle = -Math.PI / 2 - i * Math.PI / 3;
            tipX1[i] = (baseX[i] + (float) Math.cos(angle) * armLength1[i]);
            tipY1[i] = (baseY[i] + (float) Math.sin(angle) * armLength1[i]);

            // The two branches split off at ±45° from the arm's direction.
            tipX2[i] = (innerX[i] + (float) Math.cos(angle + Math.PI / 4) * armLength2[i]);
            tipY2[i] = (innerY[i] + (float) Math.sin(angle + Math.PI / 4) * armLength2[i]);

            tipX3[i] = (innerX[i] + (float) Math.cos(angle - Math.PI / 4) * armLength2[i]);
            tipY3[i] = (innerY[i] + (float) Math.sin(angle - Math.PI / 4) * armLength2[i]);
        }
    }
}
