/*
 * Draws a horizontal gradient bar whose filled width is the progress percentage of the view width,
 * with a bitmap sliding left to right inside the filled part. An infinitely repeating animator
 * drives that bitmap: each tick stores its fraction and invalidates, and onDraw turns the fraction
 * into the bitmap's position. setProgress sets the width and, when fade-out is on, dims both
 * paints over the last ten percent. start launches the animator after a 100 ms delay and stop
 * cancels it, both guarded by a shared flag.
 */
package com.melnovio.theme.personalized.home.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.melnovio.theme.personalized.home.R;

public class SmoothProgressBar extends View {
    /**
     * Read as a percentage; onDraw scales the view width by progress / 100.
     */
    private float progress;
    private Paint progressPaint;
    /**
     * Latest animator fraction from 0 to 1, which places the bitmap's right edge in onDraw.
     */
    private float animationValue = 0;
    private Bitmap bitmap;
    private Rect bitmapRect, progressRect;
    private Paint bitmapPaint;
    private ValueAnimator animator;
    /**
     * Read by the delayed runnable in start, so a stop within the 100 ms delay cancels the sweep
     * instead of launching it.
     */
    private boolean animating;
    private boolean fadeOut;

    public SmoothProgressBar(Context context) {
        this(context, null);
    }

    public SmoothProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmoothProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        progressPaint = new Paint();
        bitmapPaint = new Paint();

        bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ai1);
        bitmapRect = new Rect();
        progressRect = new Rect();

        // One 1.5 second accelerating sweep that restarts forever; redraws from the sweep happen
        // only while it runs.
        animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(1500);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animationValue = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // A zero width would give a gradient with no span, so the previous shader is kept.
        if (w == 0) {
            return;
        }
        // The gradient spans the whole view width, so a short bar shows only the start colour's
        // end of it.
        progressPaint.setShader(new LinearGradient(0, 0, w, 0, 0xFF33DDCF, 0xFF00AEFF, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);

        // For example, width 400 and progress 25 give a right edge of 100.
        progressRect.set(0, 0, (int) (getWidth() * progress / 100), getHeight());
        canvas.drawRect(progressRect, progressPaint);
        // The clip is applied after the bar is drawn, so only the bitmap is cut to the filled
        // part.
        canvas.clipRect(progressRect);
        // The right edge sits at width × fraction and the left edge one bitmap width behind,
        // stretched to full height; width 400, fraction 0.5 and a 60 px bitmap give 140 to 200.
        bitmapRect.set((int) (getWidth() * animationValue - bitmap.getWidth()), 0, (int) (getWidth() * animationValue), getHeight());
        canvas.drawBitmap(bitmap, null, bitmapRect, bitmapPaint);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        // Progress 95 gives alpha 0.5, so both paints get 127; exactly 90 stays opaque.
        if (progress > 90 && fadeOut) {
            // fade out linearly over the last 10 percent
            float alpha = 1 - (progress - 90) / 10;
            progressPaint.setAlpha((int) (255 * alpha));
            bitmapPaint.setAlpha((int) (alpha * 255));
        } else {
            // Restores full opacity when fade-out is off or progress drops back to 90 or less.
            progressPaint.setAlpha(255);
            bitmapPaint.setAlpha(255);
        }

        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public final void start() {
        animating = true;
        // Cancelling first makes a repeated start begin again from fraction 0 after the delay.
        if (animator.isRunning()) {
            animator.cancel();
        }

        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (animating) {
                    animator.start();
                } else {
                    animator.cancel();
                }
            }
        }, 100);
    }

    public final void stop() {
        animating = false;

        if (animator.isRunning()) {
            animator.cancel();
        }
    }

    public void setFadeOut(boolean fadeOut) {
        this.fadeOut = fadeOut;
    }
}
