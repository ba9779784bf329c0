package com.melnovio.theme.personalized.home.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.animation.LinearInterpolator;

import java.util.Random;

/**
 * A transparent surface over the screen on which pieces of confetti (lucky draw) or stars (five
 * stars guide) fall once from above the top edge to below the bottom, in the colours set.
 */
public class FallingSurfaceView extends SurfaceView {

    private static final int PIECE_COUNT = 60;

    /** The running fall; the owner cancels and clears it when it goes away. */
    public ValueAnimator animator;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private int[] colors = {0xFFFFFFFF, 0xFFFFD54F};
    private float[] pieceX;
    private float[] pieceY;
    private float[] pieceSize;
    private int[] pieceColor;

    public FallingSurfaceView(Context context) {
        this(context, null);
    }

    public FallingSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
    }

    public void setColorArray(int[] colorArray) {
        this.colors = colorArray;
    }

    /**
     * Lets the pieces fall for duration ms; speed scales how far they fall (at 1 every piece
     * passes the bottom edge).
     */
    public void start(long duration, float speed) {
        startFalling(duration, 0, speed);
    }

    /** Lets the pieces fall for duration ms after startDelay ms. */
    public void startFalling(long duration, int startDelay) {
        startFalling(duration, startDelay, 1f);
    }

    private void startFalling(long duration, int startDelay, final float speed) {
        if (animator != null) {
            animator.cancel();
        }
        final int width = Math.max(getWidth(), 1);
        final int height = Math.max(getHeight(), 1);
        pieceX = new float[PIECE_COUNT];
        pieceY = new float[PIECE_COUNT];
        pieceSize = new float[PIECE_COUNT];
        pieceColor = new int[PIECE_COUNT];
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < PIECE_COUNT; i++) {
            pieceX[i] = random.nextFloat() * width;
            pieceY[i] = -random.nextFloat() * height;
            pieceSize[i] = (3 + random.nextInt(5)) * density;
            pieceColor[i] = colors[random.nextInt(colors.length)];
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.setStartDelay(startDelay);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> drawPieces((float) animation.getAnimatedValue() * speed * 2 * height));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                clear();
            }
        });
        animator.start();
    }

    private void drawPieces(float fallen) {
        if (pieceX == null) {
            return;
        }
        // Null while the surface is not ready: that frame is skipped.
        Canvas canvas = getHolder().lockCanvas();
        if (canvas == null) {
            return;
        }
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        for (int i = 0; i < pieceX.length; i++) {
            paint.setColor(pieceColor[i]);
            canvas.drawCircle(pieceX[i], pieceY[i] + fallen, pieceSize[i], paint);
        }
        getHolder().unlockCanvasAndPost(canvas);
    }

    private void clear() {
        Canvas canvas = getHolder().lockCanvas();
        if (canvas != null) {
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            getHolder().unlockCanvasAndPost(canvas);
        }
    }

    /** Drops the pieces; a later start makes new ones. */
    public void recycle() {
        pieceX = null;
        pieceY = null;
        pieceSize = null;
        pieceColor = null;
    }
}
