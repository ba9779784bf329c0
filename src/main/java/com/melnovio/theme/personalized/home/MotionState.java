package com.melnovio.theme.personalized.home;

import android.graphics.Rect;
import android.view.animation.Interpolator;

/**
 * One confetti particle: where and how it starts (set by ConfettiSystem when it spawns), and where
 * it is at a time. It flies from its start point at its speed and angle, falls with its gravity,
 * slows with its damping, spins, scales and fades, and is done once it leaves the bounds, fades
 * out or is touched.
 */
public abstract class MotionState {
    /** Spawn time plus delay, in the system's milliseconds. */
    public long startTime;
    public float initialX;
    public float initialY;
    /** Pixels per second squared, downwards. */
    public float gravity;
    /** Direction of flight in degrees. */
    public float angle;
    /** Extra horizontal speed in pixels per second. */
    public float velocityX;
    /** Slowing per second (0 keeps the speed). */
    public float damping;
    /** Rotation reached after one second, or null to keep spinning. */
    public Float targetRotation;
    /** Seconds after which the particle fades out, or null. */
    public Float fade;
    public float width;
    /** Degrees per second. */
    public float spin;
    /** Pixels per second along the angle. */
    public float speed;
    /** Seconds the fading takes, or null for one second. */
    public Float alphaFade;
    public float size;
    public float rotation;
    public float scale;
    /** Scale reached after one second, or null to keep the scale. */
    public Float targetScale;
    public float opacity;
    public float hue;
    public float alpha;
    public long batchId;
    public Interpolator xInterpolator;
    public Interpolator yInterpolator;
    public boolean touchable;
    public boolean rotates;
    public boolean touched;

    private final Rect bounds = new Rect();
    protected float x;
    protected float y;
    protected float currentRotation;
    protected float currentScale;
    protected float currentAlpha;
    protected boolean visible;

    /** Clears what an earlier life of a pooled particle left. */
    public void reset() {
        touched = false;
        visible = false;
        targetRotation = null;
        targetScale = null;
        fade = null;
        alphaFade = null;
    }

    public void setBounds(Rect bounds) {
        this.bounds.set(bounds);
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    /** Drawn width in pixels. */
    public float getWidth() {
        return width * size * currentScale;
    }

    public abstract float getHeight();

    /**
     * Moves the particle to time (milliseconds). Returns false once it is done: touched, faded
     * out, or outside the bounds.
     */
    public boolean update(long time) {
        if (touched) {
            return false;
        }
        long elapsed = time - startTime;
        if (elapsed < 0) {
            visible = false;
            return true;
        }
        visible = true;
        float t = elapsed / 1000f;
        float progress = Math.min(1f, t);
        // With damping d the distance flown tends to speed / d.
        float travelled = damping > 0 ? (float) ((1 - Math.exp(-damping * t)) / damping) : t;
        double radians = Math.toRadians(angle);
        float dx = (float) ((velocityX + speed * Math.cos(radians)) * travelled);
        float dy = (float) (speed * Math.sin(radians) * travelled) + 0.5f * gravity * t * t;
        if (xInterpolator != null) {
            dx *= xInterpolator.getInterpolation(progress);
        }
        if (yInterpolator != null) {
            dy *= yInterpolator.getInterpolation(progress);
        }
        x = initialX + dx;
        y = initialY + dy;
        if (targetRotation != null) {
            currentRotation = rotation + (targetRotation - rotation) * progress;
        } else {
            currentRotation = rotates ? rotation + spin * t : rotation;
        }
        currentScale = targetScale != null ? scale + (targetScale - scale) * progress : scale;
        currentAlpha = alpha * opacity;
        if (fade != null && t > fade) {
            float fading = alphaFade != null && alphaFade > 0 ? alphaFade : 1f;
            currentAlpha *= Math.max(0f, 1f - (t - fade) / fading);
            if (currentAlpha <= 0f) {
                return false;
            }
        }
        float margin = Math.max(getWidth(), getHeight());
        return x >= bounds.left - margin && x <= bounds.right + margin
                && y >= bounds.top - margin && y <= bounds.bottom + margin;
    }

    public abstract void draw(ConfettiScene.DrawContext drawContext);
}
