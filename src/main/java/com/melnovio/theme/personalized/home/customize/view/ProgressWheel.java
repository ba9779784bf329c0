package com.melnovio.theme.personalized.home.customize.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.melnovio.theme.personalized.home.DisplayUtils2;

/**
 * A spinning progress arc. finishSpinning grows the arc to a full circle and reports the growth
 * (0 to 1) to the callback.
 */
public class ProgressWheel extends View {

    public interface ProgressCallback {
        void onProgressUpdate(float progress);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    /** Full circles per second while finishing. */
    private float finishSpeed = 1f;
    /** Full circles per second while spinning. */
    private float spinSpeed = 0.5f;
    /** Milliseconds in which the spinning bar grows and shrinks once. */
    private double barSpinCycleTime = 500;
    private ValueAnimator spinAnimator;
    private ValueAnimator finishAnimator;
    private ProgressCallback callback;
    private float rotation;
    private float sweep = 40f;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DisplayUtils2.dpToPx(3f));
        paint.setColor(Color.WHITE);
    }

    public void setFinishSpeed(float finishSpeed) {
        this.finishSpeed = finishSpeed;
    }

    public void setSpinSpeed(float spinSpeed) {
        this.spinSpeed = spinSpeed;
    }

    public void setBarSpinCycleTime(double barSpinCycleTime) {
        this.barSpinCycleTime = barSpinCycleTime;
    }

    public void setCallback(ProgressCallback callback) {
        this.callback = callback;
    }

    public void startSpinning() {
        cancel();
        final long start = System.currentTimeMillis();
        spinAnimator = ValueAnimator.ofFloat(0f, 360f);
        spinAnimator.setDuration((long) (1000 / spinSpeed));
        spinAnimator.setRepeatCount(ValueAnimator.INFINITE);
        spinAnimator.setInterpolator(new LinearInterpolator());
        spinAnimator.addUpdateListener(animation -> {
            rotation = (Float) animation.getAnimatedValue();
            double cycle = ((System.currentTimeMillis() - start) % (long) (2 * barSpinCycleTime)) / barSpinCycleTime;
            sweep = 40f + 230f * (float) (cycle < 1 ? cycle : 2 - cycle);
            invalidate();
        });
        spinAnimator.start();
    }

    public void finishSpinning() {
        cancel();
        final float startSweep = sweep;
        finishAnimator = ValueAnimator.ofFloat(0f, 1f);
        finishAnimator.setDuration((long) (1000 / finishSpeed));
        finishAnimator.addUpdateListener(animation -> {
            float progress = (Float) animation.getAnimatedValue();
            sweep = startSweep + (360f - startSweep) * progress;
            invalidate();
            if (callback != null) {
                callback.onProgressUpdate(progress);
            }
        });
        finishAnimator.start();
    }

    private void cancel() {
        if (spinAnimator != null) {
            spinAnimator.cancel();
        }
        if (finishAnimator != null) {
            finishAnimator.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, rotation - 90f, sweep, false, paint);
    }
}
