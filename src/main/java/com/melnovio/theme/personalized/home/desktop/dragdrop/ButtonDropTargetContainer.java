/*
 * Draws a circular ripple behind its children. ButtonDropTarget sets the color, maximum radius,
 * speed, state and frame time, then invalidates, and dispatchDraw advances the radius on each
 * frame. The circle expands until it covers the view, after which the whole view is filled as a
 * rectangle; on collapse it shrinks back to nothing.
 */
package com.melnovio.theme.personalized.home.desktop.dragdrop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ButtonDropTargetContainer extends FrameLayout {
    private float radius = 0f;
    private Paint ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Written directly by ButtonDropTarget; dispatchDraw itself moves it from EXPANDING to FILLED
     * and from COLLAPSING to IDLE.
     */
    int rippleState = RippleState.IDLE;
    long lastFrameTime;
    int rippleSpeed;
    int maxRadius;

    public void setRippleColor(int color) {
        ripplePaint.setColor(color);
        // Set after the color, so the color's own alpha is replaced by 204 of 255, about 80
        // percent.
        ripplePaint.setAlpha(204);
    }

    public ButtonDropTargetContainer(Context context) {
        this(context, null);
    }

    public ButtonDropTargetContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ButtonDropTargetContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    static final class RippleState {
        /**
         * The ripple circle grows from the center of the view.
         */
        public static final int EXPANDING = 1;

        /**
         * The ripple fills the whole view.
         */
        public static final int FILLED = 2;
        /**
         * The ripple circle shrinks back to the center.
         */
        public static final int COLLAPSING = 3;
        /**
         * No ripple is drawn.
         */
        public static final int IDLE = 4;
        private static final int[] STATES = new int[]{EXPANDING, FILLED, COLLAPSING, IDLE};
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Elapsed time measured in 60 fps frames: 33 ms rounds to 2, so the radius moves by twice
        // the speed.
        int dt = Math.round((SystemClock.uptimeMillis() - lastFrameTime) / (1000 / 60f));
        lastFrameTime = SystemClock.uptimeMillis();
        if (rippleState == RippleState.EXPANDING) {
            radius = radius + (rippleSpeed * dt);
            // Twice the radius beyond the diagonal means the circle, drawn from the center,
            // already covers the corners.
            if (radius * 2 > maxRadius) {
                rippleState = RippleState.FILLED;
            } else {
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, ripplePaint);
                // Invalidating from inside the draw keeps frames coming until the state settles.
                invalidate();
            }
        }
        if (rippleState == RippleState.COLLAPSING) {
            radius = radius - (dt * (rippleSpeed));
            if (radius <= 0) {
                rippleState = RippleState.IDLE;
            } else {
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, ripplePaint);
                invalidate();
            }
        }
        if (rippleState == RippleState.FILLED) {
            // The radius is pinned to half the diagonal so that a later collapse starts from the
            // corners.
            radius = maxRadius / 2;
            canvas.drawRect(0f, 0f, getWidth(), getHeight(), ripplePaint);
        }
        if (rippleState == RippleState.IDLE) {
            radius = 0;
        }
        // Children are drawn after the ripple, so the ripple stays beneath them.
        super.dispatchDraw(canvas);
    }
}
