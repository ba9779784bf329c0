package com.melnovio.theme.personalized.home.fallmaster;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * One lane of the fall race: a ball falls from the top to the bottom in fallMillis. A tap pushes
 * it down by a tenth of the lane. When it lands, the finish listener hears it.
 */
public class FallScene extends View {
    public interface OnFinishListener {
        void onFinish();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private OnFinishListener finishListener;
    /** Time for a fall without taps. */
    long fallMillis = 6000L;
    /** Fallen part of the lane, 0 to 1. */
    float progress;

    public FallScene(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFC300);
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.finishListener = listener;
    }

    /** Starts a fall from the top, replacing one that runs. */
    public void start() {
        stop();
        progress = 0f;
        runFrom(0f);
    }

    /** Stops the ball where it is; the listener is not told. */
    public void stop() {
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
    }

    public boolean isRunning() {
        return animator != null;
    }

    /** Pushes a running ball down by a tenth of the lane. */
    public void push() {
        if (animator != null) {
            stop();
            runFrom(Math.min(1f, progress + 0.1f));
        }
    }

    private void runFrom(float from) {
        animator = ValueAnimator.ofFloat(from, 1f);
        animator.setDuration((long) (fallMillis * (1f - from)));
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animator = null;
                if (finishListener != null) {
                    finishListener.onFinish();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getWidth() / 4f;
        float y = radius + (getHeight() - 2 * radius) * progress;
        canvas.drawCircle(getWidth() / 2f, y, radius, paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }
}
