/*
 * Draws a white arc that spins once and then shrinks, and it plays only while something calls
 * run(). Each run() call invalidates the view, advances frame and reposts itself about every 16
 * ms. After 47 frames it stops and calls onEnd. onMeasure sizes the arc square to the smaller
 * side, and the first onDraw calls onStart once.
 */
package com.melnovio.theme.personalized.home.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class FlashCircleView extends View implements Runnable {
    private Paint arcPaint;
    private float sweepAngle;
    private ViewListener viewListener;
    private RectF arcBounds = new RectF();
    private int frame = 0;
    private float startAngle = 0.0f;
    /**
     * Once true, run() only invalidates and never reposts; nothing shown resets it, so the
     * animation plays once per instance.
     */
    private boolean finished = false;
    private boolean listenerNotified = false;
    private float radius = 0.0f;

    public FlashCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.arcPaint = new Paint();
        this.arcPaint.setStyle(Paint.Style.STROKE);
        this.arcPaint.setStrokeWidth(3.0f);
        this.arcPaint.setColor(-1);
        this.arcPaint.setAntiAlias(true);
        setWillNotDraw(false);
    }

    public void setViewListener(ViewListener listener) {
        this.viewListener = listener;
    }

    @Override // android.view.View
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // radius starts at 0, so with unspecified specs the default size is 0.
        int w = getDefaultSize((int) (this.radius * 2.0f), widthMeasureSpec);
        int h = getDefaultSize((int) (this.radius * 2.0f), heightMeasureSpec);
        int r = Math.min(w, h);
        this.radius = (r - this.arcPaint.getStrokeWidth()) / 2.0f;
        // The square is inset by half the stroke so the 3 px stroke is not clipped. Example:
        // 100x80 gives r = 80, bounds 1.5 to 78.5 and radius 38.5.
        this.arcBounds.set(this.arcPaint.getStrokeWidth() / 2.0f, this.arcPaint.getStrokeWidth() / 2.0f, r - (this.arcPaint.getStrokeWidth() / 2.0f), r - (this.arcPaint.getStrokeWidth() / 2.0f));
        setMeasuredDimension(w, h);
    }

    @Override // android.view.View
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(this.arcBounds, this.startAngle, this.sweepAngle, false, this.arcPaint);
        // The flag is set after the first draw whether or not a listener exists, so a listener set
        // later never gets onStart.
        if (!this.listenerNotified && this.viewListener != null) {
            this.viewListener.onStart();
        }
        this.listenerNotified = true;
    }

    @Override // java.lang.Runnable
    public void run() {
        float f = 0.0f;
        invalidate();
        if (!this.finished) {
            if (this.frame >= 47) {
                this.finished = true;
                this.frame = 0;
                if (this.viewListener != null) {
                    this.viewListener.onEnd();
                }
            } else {
                float time = this.frame / 47.0f;
                float animationTime = time < 0.0f ? 0.0f : time > 1.0f ? 1.0f : time;
                float value = -180.0f;
                // For frames 0-34 the arc is a fixed 60 degrees. After that it shrinks by the
                // eased fraction (frame - 35) / 47, which at the last frame, 46, is about 0.23 and
                // gives about 52 degrees.
                if (this.frame < 35) {
                    this.sweepAngle = 60.0f;
                } else {
                    float time2 = (this.frame - 35) / 47.0f;
                    if (time2 >= 0.0f) {
                        if (time2 > 1.0f) {
                            f = 1.0f;
                        } else {
                            f = time2;
                        }
                    }
                    this.sweepAngle = (1.0f - cosineEase(f)) * 60.0f;
                }
                // The start angle eases from -180 toward +180 as frame goes from 0 to 46.
                float value2 = value + (360.0f * cosineEase(animationTime));
                this.startAngle = value2;
                this.frame++;
            }
            postDelayed(this, 16L);
        }
    }

    private static float cosineEase(float time) {
        // Maps 0 to 0, 0.5 to 0.5 and 1 to 1, with slow ends: cos(pi) gives 0 and cos(2 pi) gives
        // 1.
        return ((float) (Math.cos((1.0f + time) * 3.141592653589793d) / 2.0d)) + 0.5f;
    }

    public interface ViewListener {
        void onEnd();

        void onStart();
    }
}
