/*
 * Draws a circle that grows from a chosen center until it covers the screen, fading in as it
 * grows. The view passed to the constructor must call draw from its own drawing code, because
 * start only drives a 0-to-1 animator whose RevealUpdateListener writes currentRadius and the
 * paint alpha and then invalidates that view. Call setCenter before start, since maxRadius stays 0
 * until then, and call useDefaultDuration first or the animator runs with a duration of 0.
 */
package com.melnovio.theme.personalized.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

/**
 * Util for creating a circular reveal effect
 */
public final class CircularRevealHelper {

    /**
     * Screen size is read once, at construction; setCenter measures its corner distances against
     * these values.
     */
    public int screenHeight;
    public Animator.AnimatorListener listener;
    public TimeInterpolator interpolator;
    public int screenWidth;
    /**
     * Package-private fields shared with RevealUpdateListener, which rewrites the paint alpha and
     * currentRadius on every frame.
     */
    Paint paint;
    float currentRadius;
    float maxRadius;
    View view;

    private long duration;
    private int centerX;
    private int centerY;

    public CircularRevealHelper(View view) {
        this.view = view;
        this.screenWidth = DisplayUtils2.getScreenWidth(view.getContext());
        this.screenHeight = DisplayUtils2.getScreenHeight(view.getContext());
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public final CircularRevealHelper setShader(Shader shader) {
        paint.setShader(shader);
        return this;
    }

    public final CircularRevealHelper setCenter(int x, int y) {
        centerX = x;
        centerY = y;
        // Example: on a 1080 by 1920 screen with center (0, 0) the farthest corner is (1080,
        // 1920), so maxRadius is about 2203 and the full circle reaches every corner.
        float topLeftDistance = (float) Math.hypot(this.centerX - 0, this.centerY - 0);
        float topRightDistance = (float) Math.hypot(this.centerX - screenWidth, this.centerY - 0);
        float bottomLeftDistance = (float) Math.hypot(this.centerX - 0, this.centerY - screenHeight);
        float bottomRightDistance = (float) Math.hypot(this.centerX - screenWidth, this.centerY - screenHeight);
        maxRadius = Math.max(topLeftDistance, Math.max(topRightDistance,
                Math.max(bottomLeftDistance, bottomRightDistance)));
        return this;
    }

    public final CircularRevealHelper useDefaultDuration() {
        duration = 600;
        return this;
    }

    public final void start(final Runnable onEnd) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        valueAnimator.setDuration(duration);
        valueAnimator.setInterpolator(interpolator);

        valueAnimator.addUpdateListener(new RevealUpdateListener(this));
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationCancel(Animator animation) {
                if (listener != null) {
                    listener.onAnimationCancel(animation);
                }
            }

            @Override
            public final void onAnimationEnd(Animator animation) {
                if (onEnd != null) {
                    onEnd.run();
                }
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }

            @Override
            public final void onAnimationRepeat(Animator animation) {
                if (listener != null) {
                    listener.onAnimationRepeat(animation);
                }
            }

            @Override
            public final void onAnimationStart(Animator animation) {
                if (listener != null) {
                    listener.onAnimationStart(animation);
                }
            }
        });
        valueAnimator.start();
    }

    public final void draw(Canvas canvas) {
        canvas.drawCircle((float) centerX, (float) centerY, currentRadius, paint);
    }
}
