package com.melnovio.theme.personalized.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * One gesture hint played over a view (the workspace or the shared folder): a round mark that
 * AnimationController draws on the view, gliding upward as a swipe, or pulsing at a centre point.
 * It plays three times, or stops at the end of a round once a cancel was requested.
 */
public final class AppFeature {

    /** The hints AnimationController plays. */
    public static final class AppFeatureType {
        public static final int GESTURE_HINT = 1;
        public static final int WORKSPACE_CENTER = 2;
        public static final int GUIDE_HINT = 3;
        public static final int TEXT_HINT = 4;
        public static final int BOOST_HINT = 5;
        public static final int SHARED_FOLDER_GESTURE = 6;

        private AppFeatureType() {
        }
    }

    /** Told once when the hint has stopped. */
    public interface EndListener {
        void onEnd(AppFeature animation);
    }

    public final ValueAnimator animator;
    public final int type;
    public final Drawable thumbnail;
    public boolean cancelRequested;
    public EndListener endListener;
    private final View target;
    private final int markSize;

    /** A pulse at (centerX, centerY) of a width x height area of target. */
    public AppFeature(View target, int type, int width, int height, final int centerX, final int centerY) {
        this(target, type, Math.min(width, height) / 4);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = animation.getAnimatedFraction();
                int half = (int) (markSize * (0.5f + 0.5f * f)) / 2;
                place(centerX, centerY, half, 1f - f);
            }
        });
    }

    /** A swipe up over target, from a quarter of height below centerY to a quarter above it. */
    public AppFeature(View target, final int height, final int centerX, final int centerY, int type) {
        this(target, type, height / 12);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = animation.getAnimatedFraction();
                int y = (int) (centerY + height / 4f - f * height / 2f);
                place(centerX, y, markSize / 2, f < 0.8f ? 1f : (1f - f) * 5f);
            }
        });
    }

    private AppFeature(View target, int type, int markSize) {
        this.target = target;
        this.type = type;
        this.markSize = Math.max(markSize, 1);
        GradientDrawable mark = new GradientDrawable();
        mark.setShape(GradientDrawable.OVAL);
        mark.setColor(0xccffffff);
        mark.setStroke(2, 0xff1e88e5);
        thumbnail = mark;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1200L);
        animator.setRepeatCount(2);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                if (cancelRequested) {
                    animation.cancel();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                AppFeature.this.target.invalidate();
                if (endListener != null) {
                    endListener.onEnd(AppFeature.this);
                }
            }
        });
    }

    private void place(int x, int y, int half, float alpha) {
        thumbnail.setBounds(x - half, y - half, x + half, y + half);
        thumbnail.setAlpha((int) (255 * Math.max(0f, Math.min(1f, alpha))));
        target.invalidate();
    }
}
