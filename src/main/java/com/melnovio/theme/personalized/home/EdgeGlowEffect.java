/*
 * Draws an edge glow as a partial circle whose opacity (absorb) and vertical stretch (pull)
 * animate through a small state machine. onPull moves it to rising and sets both values from the
 * pull distance. draw interpolates toward the current targets and advances the state when each
 * phase's duration elapses, and onRelease starts a 600 ms fall to zero. setSize must run before
 * drawing so the radius and bounds exist, and callers keep calling draw while it returns true.
 */
package com.melnovio.theme.personalized.home;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

public final class EdgeGlowEffect {
    private static final float SIN_30 = (float) Math.sin(Math.PI / 6);
    private static final float COS_30 = (float) Math.cos(Math.PI / 6);
    private final Interpolator interpolator;
    private long startTime;
    private float startAbsorb;
    private float targetAbsorb;
    private float absorb;
    private float startPull;
    private float targetPull;
    private float pull;
    private float offset;
    private float targetOffset;
    private float duration;
    private float accumulatedDistance;
    private float radius;
    private float scaleY;
    private int state = STATE_IDLE;
    private static final int STATE_IDLE = 0;
    private static final int STATE_RISING = 1;
    private static final int STATE_ABSORB = 2;
    private static final int STATE_FALLING = 3;
    private static final int STATE_PULLING = 4;
    private final Rect bounds = new Rect();
    private final Paint paint = new Paint();

    public EdgeGlowEffect() {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        offset = 0.5f;
        targetOffset = 0.5f;
        interpolator = new DecelerateInterpolator();
    }

    /**
     * The radius is the width divided by twice sin 30°, so it equals the width; with width 100 the
     * visible cap is 100 − 86.6 ≈ 13.4 px high, and scaleY works out to 1.5 × height / width
     * capped at 1, so height 40 gives 0.6.
     */
    public final void setSize(int width, int height) {
        final float r = width * 0.5f / SIN_30;
        final float y = r - COS_30 * r;
        final float h = height * 0.75f / SIN_30;
        final float translateY = h - COS_30 * h;
        radius = r;
        scaleY = y > 0 ? Math.min(translateY / y, 1.f) : 1.f;
        bounds.set(bounds.left, bounds.top, width, (int) Math.min(height, y));
    }

    public final boolean isFinished() {
        return state == STATE_IDLE;
    }

    /**
     * Pulls that arrive while the 2000 ms hold is still running are ignored. Opacity grows by 0.8
     * of each delta and is capped at 0.5, which is alpha 127. Pull comes from the accumulated
     * distance: distance 2 with bounds height 50 gives 1 − 1/10 − 0.3 = 0.6, and 0.6 divided by
     * 0.7 is about 0.86.
     */
    public final void onPull(float deltaDistance) {
        final long now = AnimationUtils.currentAnimationTimeMillis();
        targetOffset = 0.5f;

        if (state == STATE_PULLING && now - startTime < duration) {
            return;
        }
        if (state != STATE_RISING) {
            pull = Math.max(0.f, pull);
        }

        state = STATE_RISING;
        startTime = now;
        duration = 167;

        accumulatedDistance = accumulatedDistance + deltaDistance;
        float displacement = Math.abs(deltaDistance);
        absorb = startAbsorb = Math.min(0.5f, absorb + displacement * 0.8f);
        if (accumulatedDistance == 0) {
            startPull = 0;
            pull = 0;
        } else {
            final float pullDistance = Math.abs(accumulatedDistance);
            final double dt = Math.max(0, 1d - 1 / Math.sqrt((pullDistance * bounds.height())) - 0.3d);
            startPull = (float) (dt / 0.7d);
            pull = startPull;
        }

        targetAbsorb = absorb;
        targetPull = pull;
    }

    /**
     * The accumulated distance always resets, but only a rising or held glow begins the fall.
     */
    public final void onRelease() {
        accumulatedDistance = 0;

        if (state != STATE_RISING && state != STATE_PULLING) {
            return;
        }

        state = STATE_FALLING;
        startAbsorb = absorb;
        startPull = pull;
        targetAbsorb = 0.f;
        targetPull = 0.f;
        startTime = AnimationUtils.currentAnimationTimeMillis();
        duration = 600;
    }

    public final void setColor(int color) {
        paint.setColor(color);
    }

    /**
     * The canvas is scaled in place and not restored here. When rising ends, the glow holds for
     * 2000 ms while both values decay to 0. After a hold it switches to falling without a new
     * start time, so the next frame already ends the fall and the effect goes idle.
     */
    public final boolean draw(Canvas canvas) {
        float t = Math.min((AnimationUtils.currentAnimationTimeMillis() - startTime) / duration, 1.f);
        float interp = interpolator.getInterpolation(t);

        absorb = startAbsorb + (targetAbsorb - startAbsorb) * interp;
        pull = startPull + (targetPull - startPull) * interp;
        offset = (offset + targetOffset) / 2.f;

        if (t >= 0.999f) {
            switch (state) {
                case STATE_RISING:
                    state = STATE_PULLING;
                    startTime = AnimationUtils.currentAnimationTimeMillis();
                    duration = 2000;

                    startAbsorb = absorb;
                    startPull = pull;
                    targetAbsorb = 0.f;
                    targetPull = 0.f;

                    break;

                case STATE_ABSORB:
                    state = STATE_FALLING;
                    startTime = AnimationUtils.currentAnimationTimeMillis();
                    duration = 600;

                    startAbsorb = absorb;
                    startPull = pull;
                    targetAbsorb = 0.f;
                    targetPull = 0.f;
                    break;

                case STATE_FALLING:
                    state = STATE_IDLE;
                    break;

                case STATE_PULLING:
                    state = STATE_FALLING;
                    break;

                default:
                    break;
            }
        }

        boolean done = false;
        float x = bounds.centerX();
        float y = bounds.height() - radius;

        canvas.scale(1.f, Math.min(pull, 1.f) * scaleY, x, 0.f);
        float displacement = Math.max(0.f, Math.min(offset, 1.f)) - 0.5f;
        float translation = displacement * bounds.width() / 2;

        paint.setAlpha((int) (255 * absorb));
        canvas.drawCircle(x + translation, y, radius, paint);

        if (state == STATE_FALLING && pull == 0.f) {
            state = STATE_IDLE;
            done = true;
        }

        return state != STATE_IDLE || done;
    }
}
