package com.melnovio.theme.personalized.home.game.luckydraw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The scratch card's cover. Finger strokes wipe the cover away; once 60% of it is gone the card
 * counts as completed and revealed, the rest of the cover is hidden and the listener hears it.
 */
public class ScratchView extends View {
    public interface OnCompletedListener {
        void onCompleted(ScratchView view);
    }

    /** Share of the cover still there, in percent, that completes the card. */
    static final int COMPLETE_BELOW_PERCENT = 40;

    public boolean completed;
    public boolean revealed;
    public boolean maskVisible = true;
    public int remainingPercent = 100;
    private Bitmap mask;
    private Canvas maskCanvas;
    private final Paint eraser = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint maskPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private float lastX;
    private float lastY;
    OnCompletedListener listener;

    public ScratchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        eraser.setStyle(Paint.Style.STROKE);
        eraser.setStrokeCap(Paint.Cap.ROUND);
        eraser.setStrokeWidth(40f * getResources().getDisplayMetrics().density);
    }

    /**
     * A full silver cover of the given size.
     */
    public void createMask(int width, int height) {
        if (width <= 0 || height <= 0) {
            return;
        }
        mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        maskCanvas = new Canvas(mask);
        maskCanvas.drawColor(Color.rgb(0xB0, 0xB0, 0xB8));
    }

    /** Draws the card again after a reset. */
    public void refresh() {
        invalidate();
    }

    /** A whole cover again, for another round (as the result dialog's dismissal resets the card). */
    public void reset() {
        completed = false;
        revealed = false;
        createMask(getWidth(), getHeight());
        maskVisible = true;
        remainingPercent = 100;
        refresh();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        createMask(w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!maskVisible || completed || maskCanvas == null || !isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                maskCanvas.drawPoint(lastX, lastY, eraser);
                break;
            case MotionEvent.ACTION_MOVE:
                maskCanvas.drawLine(lastX, lastY, event.getX(), event.getY(), eraser);
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                remainingPercent = measureRemaining();
                if (remainingPercent < COMPLETE_BELOW_PERCENT) {
                    completed = true;
                    revealed = true;
                    maskVisible = false;
                    if (listener != null) {
                        listener.onCompleted(this);
                    }
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    /** Percent of sample points, on a 20 by 20 grid, where the cover is still there. */
    final int measureRemaining() {
        int covered = 0;
        for (int i = 0; i < 20; i++) {
            for (int j = 0; j < 20; j++) {
                int x = (int) ((i + 0.5f) * mask.getWidth() / 20);
                int y = (int) ((j + 0.5f) * mask.getHeight() / 20);
                if (Color.alpha(mask.getPixel(x, y)) != 0) {
                    covered++;
                }
            }
        }
        return covered / 4;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (maskVisible && mask != null) {
            canvas.drawBitmap(mask, 0, 0, maskPaint);
        }
    }
}
