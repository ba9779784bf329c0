/*
 * Draws a band that sweeps across a DrawView twice and then removes that view. The constructor
 * builds a WaveState holding paints, a path and coordinates. It also builds a one-second 0-to-1
 * animator whose update listener rebuilds the path each frame as a rectangle from a fixed left
 * edge to a moving right edge, then invalidates the view. PulseEndListener restarts the animator
 * once in the opposite direction after a 200 ms delay, then detaches the view from its
 * RelativeLayout parent; a cancel detaches it at once. The caller is expected to start the
 * animator.
 */
package com.melnovio.theme.personalized.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.widget.RelativeLayout;

import com.melnovio.theme.personalized.home.customize.DrawView;

public final class PulseEffect {
    public WaveState wave;
    public ValueAnimator animator;
    DrawView drawView;
    /**
     * Counts completed runs; it reaches 2 when the second run ends, which finishes the effect.
     */
    int pulseCount;
    /**
     * Set by a cancel, so that the end callback Android delivers after a cancel does not restart
     * the animator.
     */
    boolean cancelled;

    public PulseEffect(final DrawView drawView, int width, int height) {
        this.drawView = drawView;

        wave = new WaveState(drawView, width, height);

        animator = ViewAnimations.createValueAnimator(0f, 1f);
        animator.setDuration(1000);
        animator.setInterpolator(ViewAnimations.accelerateDecelerateInterpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                // The first run has reverse false, so fac is -1 and fraction runs from 0 to -1;
                // the second run goes from 0 to 1.
                int fac = wave.reverse ? 1 : -1;
                fraction = fraction * fac;
                // With width 1000, the first run moves right from 500 down to HALF_SIZE, and the
                // second from 500 up to 1000 - HALF_SIZE; left stays at the constructor's width /
                // 2, so the band grows from the centre toward one side.
                float ratio = (1f + fraction) / 2f;
                wave.right = wave.view.getWidth() * ratio - fraction * WaveState.HALF_SIZE;
                // The path is cleared and redrawn each frame as a closed rectangle reaching
                // HALF_SIZE above and below centerY.
                wave.path.reset();
                wave.path.moveTo(wave.left, wave.centerY - WaveState.HALF_SIZE);
                wave.path.lineTo(wave.right, wave.centerY - WaveState.HALF_SIZE);
                wave.path.lineTo(wave.right, wave.centerY + WaveState.HALF_SIZE);
                wave.path.lineTo(wave.left, wave.centerY + WaveState.HALF_SIZE);
                wave.path.close();
                wave.overlayPaint.setAlpha(200);
                drawView.invalidate();
            }
        });
        animator.addListener(new PulseEndListener());
    }

    /**
     * Holds the band's paints, path and coordinates; the update listener rewrites path and right
     * each frame, and reverse is flipped between runs.
     */
    public static final class WaveState {
        /**
         * HALF_SIZE is 12 dp converted to pixels once, when the class loads; the band is twice
         * this tall.
         */
        public static final int HALF_SIZE = DisplayUtils2.dpToPx(12.0F);
        public Paint whitePaint;
        public Paint overlayPaint;
        public Path path;
        public float left, centerY, right;
        public boolean reverse;
        View view;

        public WaveState(View view, int width, int height) {
            this.view = view;
            whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            whitePaint.setColor(0xFFFFFFFF);
            whitePaint.setStyle(Paint.Style.FILL);

            overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            overlayPaint.setColor(0x77FFFFFF);
            overlayPaint.setStyle(Paint.Style.FILL);

            path = new Path();
            path.setFillType(Path.FillType.EVEN_ODD);

            // height / 2 and width / 2 are integer divisions done before the float cast, so odd
            // sizes round down; for example, width 1001 gives 500.0.
            centerY = (float) (height / 2);
            // right starts equal to left, so the band is empty until the first frame.
            right = left = (float) (width / 2);
        }

    }

    final class PulseEndListener extends AnimatorListenerAdapter {
        private PulseEndListener() {
        }

        @Override
        public void onAnimationStart(Animator animation) {
            // Runs before every start, including the restart, clearing the cancel flag and calling
            // setClear(false) on the view.
            cancelled = false;
            drawView.setClear(false);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (cancelled) {
                // After a cancel, the end callback only cancels again and neither counts the run
                // nor restarts.
                animation.cancel();
            } else {
                // After the first run 0 becomes 1, which is below 2, so the animator restarts;
                // after the second run 1 becomes 2 and the view is detached.
                if (++pulseCount < 2) {
                    drawView.setClear(true);
                    drawView.invalidate();
                    // pulseCount is 1 here, which is odd, so the second run goes in the reverse
                    // direction.
                    wave.reverse = pulseCount % 2 == 1;
                    // The 200 ms start delay is set only before the restart.
                    animation.setStartDelay(200);
                    animation.start();
                } else {
                    // The cast requires the parent to be a RelativeLayout; a null parent means the
                    // view is already detached.
                    RelativeLayout parent = (RelativeLayout) drawView.getParent();
                    if (parent != null) {
                        parent.removeView(drawView);
                    }
                }
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            // A cancel sets the flag and detaches the view at once; the end callback that follows
            // sees the flag.
            cancelled = true;
            RelativeLayout parent = (RelativeLayout) drawView.getParent();
            if (parent != null) {
                parent.removeView(drawView);
            }
        }

    }
}
