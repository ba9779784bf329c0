/*
 * Draws a round icon that spins up, turns at constant speed and then slows to a stop, with a blur
 * layer faded over the spinning disc and a hand bitmap drawn on top without rotation. The
 * constructor sizes a square and hands itself to BoostBitmapLoader on a background thread, and
 * draw() only invalidates until that loader sets bitmapsLoaded. start() resets the frame counter
 * and draw() keeps asking for the next frame, advancing the counter by elapsed time.
 * updateEndFrame() fixes when the slowdown begins, and 100 frames later draw() calls stop(), which
 * keeps the final angle as the resting rotation.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;

public final class BoostIconDrawable extends DrawableWrapper {

    /**
     * Gives the fraction of the way from start to end, clamped to 0..1; frame 45 between 29 and 60
     * gives 16/31, about 0.52.
     */
    private static float clampedProgress(int frame, int start, int end) {
        return Math.max(0f, Math.min((frame - start) / (float) (end - start), 1f));
    }

    private Paint bitmapPaint;
    private Paint blurPaint;
    private RectF bounds;
    private int centerX;
    private int centerY;
    private float radius;
    volatile boolean bitmapsLoaded;
    private boolean running;
    volatile Bitmap normalBitmap;
    volatile Bitmap blurBitmap;
    volatile Bitmap handBitmap;
    private long lastFrameTime = -1L;
    /**
     * Frame at which the slowdown begins. The large default keeps the constant-speed phase going
     * until updateEndFrame is called, and endFrame + 100 still fits in an int.
     */
    private int endFrame = 0x3FFFFFFF;
    /**
     * -1 while stopped and 0 on start.
     */
    private int frame = -1;
    private float rotation = 0.0F;
    /**
     * Resting angle carried from one run to the next, so each spin starts where the last one
     * stopped.
     */
    private float baseRotation = 0.0F;

    public BoostIconDrawable(Context context, int radius) {
        this.running = false;
        // The int argument is the full side length: 96 gives radius 48, centre (48, 48) and bounds
        // from 0 to 96.
        this.radius = radius / 2f;
        centerY = Math.round(radius / 2f);
        centerX = centerY;
        // Flag 2 is Paint.FILTER_BITMAP_FLAG, which smooths the scaled and rotated bitmaps.
        bitmapPaint = new Paint(2);
        blurPaint = new Paint(2);
        bounds = new RectF();
        bitmapPaint.setAlpha(255);
        blurPaint.setAlpha(255);
        bounds.set(centerX - this.radius, this.centerY - this.radius, this.centerX + this.radius, this.centerY + this.radius);
        ThreadUtils.runInBackground(new BoostBitmapLoader(this, context));
    }

    public final void updateEndFrame() {
        // If this is called before spin-up finishes, the slowdown starts right at frame 65; if
        // called later, it starts at the current frame.
        if (frame <= 65) {
            endFrame = 65;
        } else {
            endFrame = frame;
        }
    }

    @Override
    public final void start() {
        GuideManager.getInstance().setAnimating(true, 0L);
        synchronized (callbacks) {
            for (ImageTarget3.Callback callback : callbacks) {
                callback.onAnimationStart(this);
            }
        }
        lastFrameTime = -1L;
        frame = 0;
        running = true;
        endFrame = 0x3FFFFFFF;
        invalidateSelf();
    }

    @Override
    public final void stop() {
        GuideManager.getInstance().setAnimating(false, 0L);
        synchronized (callbacks) {
            // Listeners get onAnimationEnd in the reverse of the order in which start() notified
            // them.
            for (int i = callbacks.size() - 1; i >= 0; i--) {
                callbacks.get(i).onAnimationEnd(this);
            }
        }
        frame = -1;
        // Keeps the final angle modulo 360, so 3420 becomes 180.
        baseRotation = rotation % 360.0F;
        rotation = 0.0F;
        running = false;
        invalidateSelf();
    }

    @Override
    public final boolean isRunning() {
        return running;
    }

    @Override
    public final void draw(Canvas canvas) {
        if (!bitmapsLoaded) {
            invalidateSelf();
        } else if (!running) {
            canvas.save();
            canvas.rotate(baseRotation, centerX, centerY);
            canvas.drawBitmap(normalBitmap, null, bounds, bitmapPaint);
            canvas.restore();
            canvas.drawBitmap(handBitmap, null, bounds, bitmapPaint);
        } else {
            long currentFrameTime = SystemClock.uptimeMillis();
            if (lastFrameTime != -1L) {
                // Frames advance by elapsed time at 60 per second, so a 33 ms gap moves two
                // frames; the first draw after start() advances none.
                int framesBehind = Math.round((currentFrameTime - lastFrameTime) / 16.666666F);
                frame += framesBehind;
                StringBuilder sb = new StringBuilder("Missed ");
                sb.append(framesBehind - 1);
                sb.append(" frame(s)");
            }
            lastFrameTime = currentFrameTime;
            if (frame < 65) {
                // During spin-up the angle grows with the square of progress, reaching 1080
                // degrees at frame 65 at about 33 degrees per frame, which is the speed of the
                // next phase.
                rotation = (float) (1080.0D * Math.pow(1.0F * frame / 65.0F, 2.0D)) + baseRotation;
            } else if (frame < endFrame) {
                // At constant speed the icon turns 2160 degrees every 65 frames.
                rotation = 1080.0F * ((frame - 65) * 1.0F / 65.0F * 2.0F + 1.0F) + baseRotation;
            } else if (frame < endFrame + 100) {
                // The slowdown is an inverted parabola that adds 1080 more degrees over 100
                // frames. From endFrame + 100 onward no branch runs, so rotation keeps its last
                // value.
                rotation = 1080.0F * ((endFrame - 65) * 1.0F / 65.0F * 2.0F + 2.0F - (float) Math.pow((frame - endFrame) * 1.0F / 100.0F - 1.0F, 2.0D)) + baseRotation;
            }
            canvas.save();
            canvas.rotate(rotation, centerX, centerY);
            canvas.drawBitmap(normalBitmap, null, bounds, bitmapPaint);
            // The blur fades in over frames 30 to 60 (frame 45 gives alpha 131), stays opaque
            // until endFrame + 50, then fades out over 10 frames.
            if (frame > 29 && frame <= 60) {
                blurPaint.setAlpha((int) (255.0F * clampedProgress(frame, 29, 60)));
                canvas.drawBitmap(blurBitmap, null, bounds, blurPaint);
            } else if (frame > 60 && frame < endFrame + 50) {
                blurPaint.setAlpha(255);
                canvas.drawBitmap(blurBitmap, null, bounds, blurPaint);
            } else if (frame >= endFrame + 50 && frame < endFrame + 60) {
                blurPaint.setAlpha((int) (255.0F - 255.0F * clampedProgress(frame, endFrame + 50, endFrame + 60)));
                canvas.drawBitmap(blurBitmap, null, bounds, blurPaint);
            }
            canvas.restore();
            // The hand is drawn after restore(), so the rotation does not apply to it.
            canvas.drawBitmap(handBitmap, null, bounds, bitmapPaint);
            if (frame >= endFrame + 100) {
                stop();
            } else {
                // Asks for another draw at once, which keeps the loop going until stop().
                scheduleSelf(this::invalidateSelf, SystemClock.uptimeMillis());
            }
        }
    }

    @Override
    public final void setAlpha(int alpha) {
        // Only the main paint changes; the blur alpha stays under the animation's control.
        bitmapPaint.setAlpha(alpha);
    }

    @Override
    public final void setColorFilter(ColorFilter cf) {
        throw new UnsupportedOperationException("BoostIconDrawable does not support setColorFilter().");
    }

    @Override
    public final int getOpacity() {
        // 0 is PixelFormat.UNKNOWN.
        return 0;
    }
}
