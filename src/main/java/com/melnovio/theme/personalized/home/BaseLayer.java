package com.melnovio.theme.personalized.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.melnovio.theme.personalized.home.weather.WeatherAnimView;

/**
 * One layer of the weather animation. Its two 0..1 animators run between start() and stop(): A
 * (the start animation) plays once, then B (the loop) repeats, back and forth unless a layer sets
 * otherwise, and phaseMode says which one drives the drawing. draw picks the initial frame before
 * the first start, the running frame while started and the static frame after a stop. alpha is
 * the page fade set by WeatherAnimView.
 */
public abstract class BaseLayer {

    protected final WeatherAnimView weatherView;
    protected final WeatherAnimView animView;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final ValueAnimator animatorA = ValueAnimator.ofFloat(0f, 1f);
    protected final ValueAnimator animatorB = ValueAnimator.ofFloat(0f, 1f);
    protected final ValueAnimator startAnimator = animatorA;
    protected final ValueAnimator loopAnimator = animatorB;
    protected final Point canvasSize;
    /** Which of the two animators drives the drawing. */
    protected PhaseMode phaseMode = PhaseMode.A;
    protected float alpha = 1f;
    protected boolean running;
    protected long startTime;

    public BaseLayer(WeatherAnimView view) {
        this.weatherView = view;
        this.animView = view;
        this.canvasSize = DisplayUtils.getScreenSize((Activity) view.getContext());
        animatorB.setRepeatCount(ValueAnimator.INFINITE);
        animatorB.setRepeatMode(ValueAnimator.REVERSE);
        animatorA.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationStart(Animator animation) {
                cancelled = false;
                phaseMode = PhaseMode.A;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    phaseMode = PhaseMode.B;
                    animatorB.start();
                }
            }
        });
    }

    public void start() {
        running = true;
        startTime = System.currentTimeMillis();
        startAnimation();
    }

    public void startAnimation() {
        animatorA.start();
    }

    public void stop() {
        running = false;
        animatorA.cancel();
        animatorB.cancel();
    }

    public void draw(Canvas canvas) {
        if (running) {
            drawRunningFrame(canvas);
        } else if (startTime == 0) {
            drawInitialFrame(canvas);
        } else {
            drawStaticFrame(canvas);
        }
    }

    public void drawInitialFrame(Canvas canvas) {
    }

    public void drawRunningFrame(Canvas canvas) {
    }

    public void drawStaticFrame(Canvas canvas) {
    }

    public void drawFront(Canvas canvas) {
    }

    public void drawOverlay(Canvas canvas) {
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public boolean hasAlpha() {
        return true;
    }

    public enum PhaseMode {
        A, B
    }
}
