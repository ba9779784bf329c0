/*
 * An image view for a treasure box. It holds four-step squash, stretch and rotation keyframes plus
 * their durations, and an ease curve for animating it. Any running animator set is cancelled,
 * without listener callbacks, when the view stops being visible or leaves the window.
 */
package com.bravoria.cashcenter.lottery;

import android.animation.AnimatorSet;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import com.melnovio.theme.personalized.home.DisplayUtils3;
import com.melnovio.theme.personalized.home.Interpolators2;

public class TreasureBox extends AppCompatImageView {
    /**
     * Each keyframe array has four entries, and the scale and rotation arrays end at rest, with
     * scale 1.0 and rotation 0.
     */
    static final float[] squashScaleValues = {0.9f, 1.05f, 0.97f,1.0f};
    static final float[] stretchScaleValues = {1.1f, 0.95f, 1.03f,1.0f};
    /**
     * The rotation values are passed through dpToPx, so the angles scale with screen density.
     */
    static final float[] wobbleRotations = {DisplayUtils3.dpToPx(-7.0f), DisplayUtils3.dpToPx(1f), DisplayUtils3.dpToPx(-2f),0.0f};
    static final long[] wobbleDurations = {360, 320, 280,320};

    /**
     * A cubic ease curve with control points (0.4, 0) and (0.2, 1).
     */
    Interpolator easeInterpolator= Interpolators2.create(0.4f, 0.0f, 0.2f, 1.0f);
    AnimatorSet animatorSet;
    boolean isAnimating;

    public TreasureBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility != View.VISIBLE) {
            cancelAnimations();
        }
    }

    final void cancelAnimations() {
        if (animatorSet != null) {
            // Listeners are removed before cancel so the cancel and end callbacks that cancel
            // would trigger do not run.
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimations();
    }

}
