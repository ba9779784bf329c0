package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.melnovio.theme.personalized.home.weather.WeatherAnimView;

/**
 * One layer of the weather animation. Its two repeating 0..1 animators run between start() and
 * stop(); draw picks the initial frame before the first start, the running frame while started and
 * the static frame after a stop. alpha is the page fade set by WeatherAnimView.
 */
public abstract class BaseLayer {

    protected final WeatherAnimView weatherView;
    protected final WeatherAnimView animView;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final ValueAnimator animatorA = ValueAnimator.ofFloat(0f, 1f);
    protected final ValueAnimator animatorB = ValueAnimator.ofFloat(0f, 1f);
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
        animatorA.setRepeatCount(ValueAnimator.INFINITE);
        animatorB.setRepeatCount(ValueAnimator.INFINITE);
    }

    public void start() {
        running = true;
        startTime = System.currentTimeMillis();
        startAnimation();
    }

    public void startAnimation() {
        animatorA.start();
        animatorB.start();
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
