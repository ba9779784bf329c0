/*
 * Runs a white shine sweep across a button on a timer. startFlash drives an animator that moves
 * flashOffset, and onDraw composites the scaled flash bitmap through a full-size mask in an
 * offscreen layer. onSizeChanged must have run before anything is drawn, because it creates the
 * mask and sets the sweep distance. The pressed state, captured in dispatchSetPressed, picks the
 * blend mode at each repeat, and clearing running stops the loop at the next repeat.
 */
package com.melnovio.theme.personalized.home.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import com.melnovio.theme.personalized.home.BitmapConverter;
import com.melnovio.theme.personalized.home.R;

public class FlashButton extends AppCompatButton {
    private Bitmap flashBitmap;
    private float flashOffset;
    private Bitmap maskBitmap;
    private boolean pressed;
    /**
     * Public so outside code can set it false; the animator then cancels itself at its next
     * repeat.
     */
    public boolean running;
    private float sweepDistance;
    private PorterDuffXfermode xfermode;
    /**
     * Extra repeats after the first pass, so the default plays six passes; zero or less makes
     * startFlash do nothing.
     */
    private int repeatCount = 5;
    /**
     * Flag 1 is anti-aliasing; this paint draws both bitmaps and the layer.
     */
    private Paint paint = new Paint(1);

    public final void startFlash() {
        // A second call while a sweep runs is ignored, so only one animator exists at a time.
        if (this.repeatCount <= 0 || this.running) {
            return;
        }
        this.running = true;
        ValueAnimator anim = ValueAnimator.ofFloat(0.0f, 1.0f);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override // android.animation.ValueAnimator.AnimatorUpdateListener
            public final void onAnimationUpdate(ValueAnimator animation) {
                if (animation.getAnimatedFraction() < 0.31034482f) {
                    // The factor times the cutoff is about 1.0, so the sweep spans the first 31%
                    // of each 1450 ms pass (about 450 ms). It runs from -flashWidth to -flashWidth
                    // + sweepDistance = flashWidth + width, fully past the right edge. For the
                    // rest of the pass it stays off-screen.
                    FlashButton.this.flashOffset = (-FlashButton.this.flashBitmap.getWidth()) + (FlashButton.this.sweepDistance * animation.getAnimatedFraction() * 3.2222223f);
                    FlashButton.this.invalidate();
                }
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
            public final void onAnimationRepeat(Animator animation) {
                if (!FlashButton.this.running) {
                    animation.cancel();
                } else {
                    // The blend mode changes only between passes, so a press made mid-pass takes
                    // effect on the next pass; CLEAR wipes the layer and hides the flash.
                    FlashButton.this.xfermode = new PorterDuffXfermode(FlashButton.this.pressed ? PorterDuff.Mode.CLEAR : PorterDuff.Mode.SRC_IN);
                }
            }

            @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
            public final void onAnimationEnd(Animator animation) {
                FlashButton.this.running = false;
            }
        });
        anim.setRepeatCount(this.repeatCount);
        // Mode 1 restarts each pass from 0.
        anim.setRepeatMode(1);
        anim.setDuration(1450L).setInterpolator(new LinearInterpolator());
        anim.start();
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public FlashButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.flashBitmap = BitmapConverter.toBitmap(context.getResources().getDrawable(R.drawable.a5t));
        // Begins fully left of the view so nothing shows before the first sweep.
        this.flashOffset = -this.flashBitmap.getWidth();
        this.xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        this.paint.setColor(-1);
    }

    @Override // android.view.View
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        float hBig;
        // The bitmap is scaled to the view height with its aspect ratio kept. A ratio above 10
        // skips the change, and if the mask was never made nothing is drawn. Later size changes
        // scale from the already scaled bitmap.
        if (w <= 0 || h <= 0 || (hBig = (float) h / this.flashBitmap.getHeight()) > 10.0f) {
            return;
        }
        // Example: a 40x20 flash at height 60 gives a ratio of 3, a 120x60 bitmap and a sweep
        // distance of 240 + width.
        this.flashBitmap = BitmapConverter.scaleBitmap(this.flashBitmap, (int) (this.flashBitmap.getWidth() * hBig), h);
        this.sweepDistance = (this.flashBitmap.getWidth() * 2) + w;
        this.maskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(this.maskBitmap);
        canvas.drawRect(new RectF(0.0f, 0.0f, w, h), this.paint);
    }

    @Override // android.view.View
    protected void dispatchSetPressed(boolean pressed) {
        super.dispatchSetPressed(pressed);
        this.pressed = pressed;
    }

    @Override // android.widget.TextView, android.view.View
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.maskBitmap != null) {
            // The offscreen layer makes the blend act only on the flash and not on the button
            // drawn by super. SRC_IN keeps the white mask only where the flash has alpha, clipped
            // to the view.
            int saved = canvas.saveLayer(0.0f, 0.0f, getWidth(), getHeight(), this.paint, 31);
            canvas.drawBitmap(this.flashBitmap, this.flashOffset, 0.0f, this.paint);
            this.paint.setXfermode(this.xfermode);
            canvas.drawBitmap(this.maskBitmap, 0.0f, 0.0f, this.paint);
            this.paint.setXfermode(null);
            canvas.restoreToCount(saved);
        }
    }
}
