package com.melnovio.theme.personalized.home.applock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.melnovio.theme.personalized.home.LockPatternVibrator;

import java.util.ArrayList;
import java.util.List;

/**
 * 3×3 pattern grid. A finished gesture is reported as (dot count, the dots' indices 0–8 as a
 * string). Display states: 2 correct, 3 wrong, anything else normal.
 */
public class LockPatternView extends View {

    public interface OnGestureFinishListener {
        void onGestureFinished(int dotCount, String pattern);
    }

    public Vibrator vibrator;
    private OnGestureFinishListener listener;
    private final List<Integer> dots = new ArrayList<>();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int lineColor = Color.WHITE;
    private boolean pathHidden;
    private boolean inputEnabled = true;
    private int displayState = 1;
    private float touchX = -1;
    private float touchY = -1;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setGestureFinishListener(OnGestureFinishListener listener) {
        this.listener = listener;
    }

    public void setLineColor(int color) {
        lineColor = color;
        invalidate();
    }

    public void setPathHide(boolean hide) {
        pathHidden = hide;
        invalidate();
    }

    public void setInputEnabled(boolean enabled) {
        inputEnabled = enabled;
    }

    public void setDisplayState(int state) {
        displayState = state;
        invalidate();
    }

    public void reset() {
        dots.clear();
        displayState = 1;
        touchX = touchY = -1;
        invalidate();
    }

    private float cellSize() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int dot) {
        return (getWidth() - cellSize() * 3) / 2 + cellSize() * (dot % 3 + 0.5f);
    }

    private float centerY(int dot) {
        return (getHeight() - cellSize() * 3) / 2 + cellSize() * (dot / 3 + 0.5f);
    }

    private int dotAt(float x, float y) {
        float radius = cellSize() / 3;
        for (int dot = 0; dot < 9; dot++) {
            float dx = x - centerX(dot);
            float dy = y - centerY(dot);
            if (dx * dx + dy * dy <= radius * radius) {
                return dot;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!inputEnabled || !isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dots.clear();
                displayState = 1;
                // fall through
            case MotionEvent.ACTION_MOVE:
                touchX = event.getX();
                touchY = event.getY();
                int dot = dotAt(touchX, touchY);
                if (dot >= 0 && !dots.contains(dot)) {
                    dots.add(dot);
                    if (vibrator != null) {
                        post(new LockPatternVibrator(this));
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchX = touchY = -1;
                StringBuilder pattern = new StringBuilder();
                for (int d : dots) {
                    pattern.append(d);
                }
                invalidate();
                if (listener != null) {
                    listener.onGestureFinished(dots.size(), pattern.toString());
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = cellSize();
        int color = displayState == 2 ? Color.rgb(76, 175, 80) : displayState == 3 ? Color.rgb(244, 67, 54) : lineColor;
        dotPaint.setColor(lineColor);
        for (int dot = 0; dot < 9; dot++) {
            canvas.drawCircle(centerX(dot), centerY(dot), cell / 10, dotPaint);
        }
        if (pathHidden && displayState != 3) {
            return;
        }
        linePaint.setColor(color);
        linePaint.setStrokeWidth(cell / 14);
        dotPaint.setColor(color);
        for (int i = 0; i < dots.size(); i++) {
            int dot = dots.get(i);
            canvas.drawCircle(centerX(dot), centerY(dot), cell / 6, dotPaint);
            if (i > 0) {
                int prev = dots.get(i - 1);
                canvas.drawLine(centerX(prev), centerY(prev), centerX(dot), centerY(dot), linePaint);
            }
        }
        if (!dots.isEmpty() && touchX >= 0) {
            int last = dots.get(dots.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), touchX, touchY, linePaint);
        }
    }
}
