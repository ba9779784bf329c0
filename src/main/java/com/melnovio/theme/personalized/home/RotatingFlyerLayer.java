/*
 * Periodically flies a bitmap across a horizontal band of the canvas along a line tilted 60
 * degrees, fading it in and then out. Only animatorB is used. Each run picks a random start in the
 * right half of the canvas and the top of the band, computes the end point on the slanted line,
 * and animates progress over 700 ms with acceleration. While running is true, the end listener
 * reschedules the flight after 3 to 5 seconds. drawFront draws only while the bitmap or its
 * rotated far end lies inside the MIN_Y..MAX_Y band.
 */
package com.melnovio.theme.personalized.home;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.animation.AccelerateInterpolator;

import com.melnovio.theme.personalized.home.weather.WeatherAnimView;

import java.util.Random;

public final class RotatingFlyerLayer extends BaseLayer {

    private static final int MIN_Y = DisplayUtils2.dpToPx(100);
    private static final int MAX_Y = DisplayUtils2.dpToPx(300);
    private float progress;
    private float startX;
    private float startY = MIN_Y;
    private float endX;
    private float endY;
    private boolean running = false;
    private Random random;
    private Matrix matrix = new Matrix();
    private Bitmap bitmap;
    private float bitmapWidth;
    private float dx, dy;

    public RotatingFlyerLayer(WeatherAnimView view) {
        super(view);
        bitmap = BitmapLoader.loadBitmap(R.drawable.apv);
        bitmapWidth = bitmap.getWidth();
        float bitmapHeight = bitmap.getHeight();
        // The bitmap's height tilted 60 degrees spans dx horizontally and dy vertically; drawFront
        // uses these to find the far end.
        dx = (float) (bitmapHeight * Math.sin(Math.toRadians(60)));
        dy = (float) (bitmapHeight * Math.cos(Math.toRadians(60)));
        // The path ends dy below MAX_Y, past the bottom of the band.
        endY = MAX_Y + dy;
        random = new Random();
        animatorB.setRepeatCount(0);
        animatorB.setInterpolator(new AccelerateInterpolator());
        animatorB.setDuration(700);
        // The first flight waits 3 seconds; onAnimationEnd sets each later delay.
        animatorB.setStartDelay(3000);
        animatorB.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                float xRatio = random.nextFloat() * 0.5f + 0.5f;
                float yRatio = random.nextFloat();
                startX = xRatio * canvasSize.x;
                // startY falls in the top quarter of the band: with MIN_Y 100, MAX_Y 300 and
                // yRatio 0.5, startY = 100 + 0.5 * 50 = 125.
                startY = MIN_Y + yRatio * ((MAX_Y - MIN_Y) / 4);
                // Each unit of vertical drop moves endX left by tan 60 degrees, keeping the path
                // 60 degrees from vertical.
                endX = (float) (startX - (endY - startY) * Math.tan(Math.toRadians(60)));
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (running) {
                    // The next delay is 3, 4 or 5 seconds.
                    int nextDelay = (random.nextInt(3) + 3) * 1000;
                    animation.setStartDelay(nextDelay);
                    animation.start();
                }
            }
        });
        animatorB.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Once stop has cleared running, the next tick cancels the animation and resets
                // progress to 0.
                if (!running) {
                    animation.cancel();
                    progress = 0;
                    return;
                }
                progress = (float) animation.getAnimatedValue();
                weatherView.invalidate();
            }
        });
    }

    @Override
    public void stop() {
        running = false;
        super.stop();
        progress = 0;
    }

    @Override
    public void start() {
        running = true;
        startAnimation();
    }

    @Override
    public void draw(Canvas canvas) {

    }

    @Override
    public void drawOverlay(Canvas canvas) {

    }

    @Override
    public void drawFront(Canvas canvas) {
        matrix.reset();
        // Linear interpolation from the start point (progress 0) toward the end point.
        float x = startX - (startX - endX) * progress;
        float y = startY + (endY - startY) * progress;
        float x1 = x - dx;
        float y1 = y + dy;
        // Draws when either the anchor (x, y) or the rotated far end (x1, y1) is strictly inside
        // the canvas width and the band.
        if ((x > 0 && x < canvasSize.x && y > MIN_Y && y < MAX_Y)
                || (x1 > 0 && x1 < canvasSize.x && y1 > MIN_Y && y1 < MAX_Y)
                ) {
            matrix.setTranslate(x, y);
            // Rotates 60 degrees about the middle of the bitmap's top edge.
            matrix.postRotate(60, x + bitmapWidth / 2f, y);
            // Alpha peaks at progress 0.5 and is 0 at progress 0 and 1; progress 0.25 gives pro
            // 0.5 and alpha 0.5.
            float pro = Math.abs(progress - 0.5f) / 0.5f;
            float alpha = 1f - pro;
            paint.setAlpha((int) (alpha * 255 * this.alpha));
            if (!bitmap.isRecycled()) {
                canvas.drawBitmap(bitmap, matrix, paint);
            }
        }
    }
}
