package com.melnovio.theme.personalized.home.customize.view;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.melnovio.theme.personalized.home.DisplayUtils2;

/**
 * A success tick drawn in two strokes: the short one (primaryProgress) then the long one
 * (secondaryProgress), as tickPosition runs from 0 to 1.
 */
public class SuccessTickView extends View {
    public float primaryProgress;
    public float secondaryProgress;
    /** Told when the tick animation ends (set through setInternalAnimationListener). */
    public Animator.AnimatorListener animatorListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SuccessTickView(Context context) {
        this(context, null);
    }

    public SuccessTickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(DisplayUtils2.dpToPx(3f));
        paint.setColor(Color.WHITE);
    }

    public void setInternalAnimationListener(Animator.AnimatorListener listener) {
        this.animatorListener = listener;
    }

    /** The first 40% draws the short stroke, the rest the long one. */
    public void setTickPosition(float position) {
        primaryProgress = Math.min(1f, position / 0.4f);
        secondaryProgress = Math.max(0f, (position - 0.4f) / 0.6f);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float x0 = w * 0.25f;
        float y0 = h * 0.5f;
        float x1 = w * 0.42f;
        float y1 = h * 0.68f;
        float x2 = w * 0.75f;
        float y2 = h * 0.32f;
        canvas.drawLine(x0, y0, x0 + (x1 - x0) * primaryProgress, y0 + (y1 - y0) * primaryProgress, paint);
        if (secondaryProgress > 0f) {
            canvas.drawLine(x1, y1, x1 + (x2 - x1) * secondaryProgress, y1 + (y2 - y1) * secondaryProgress, paint);
        }
    }
}
