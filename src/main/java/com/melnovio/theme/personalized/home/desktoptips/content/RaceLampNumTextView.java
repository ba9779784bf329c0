/*
 * A text view that counts from 50 toward a stored start weight. setWeights stores a start and end
 * weight and resets the text to "50%". startAnimation then runs a linear integer animation from 50
 * to the start weight, and a WeightAnimatorListener receives each value. The end weight is only
 * stored here and exposed through its getter.
 */
package com.melnovio.theme.personalized.home.desktoptips.content;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import com.melnovio.theme.personalized.home.WeightAnimatorListener;
import com.tormerio.chargingreport.views.TypefacedTextView;

public class RaceLampNumTextView extends TypefacedTextView {
    private int endWeight;
    private int startWeight;

    public RaceLampNumTextView(Context context) {
        this(context, null);
    }

    public RaceLampNumTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RaceLampNumTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void setWeights(int startWeight, int endWeight) {
        this.startWeight = startWeight;
        this.endWeight = endWeight;
        // The label always starts at 50%, whatever weights are passed.
        setText(String.valueOf("50%"));
    }

    public int getEndWeight() { return this.endWeight;   }

    public final void startAnimation() {
        // The duration is 11 ms per unit of distance from 50. For example, a start weight of 20
        // gives |20 - 50| * 11 = 330 ms, and a start weight of 50 gives 0 ms.
        animateWeight(50, this.startWeight, (long) (Math.abs(this.startWeight - 50) * 11), new WeightAnimatorListener(this));
    }

    /**
     * Each call builds and starts a new animator without keeping it. Either direction works, since
     * from may be above to, and the listener gets every intermediate int.
     */
    public static void animateWeight(int from, int to, long duration, ValueAnimator.AnimatorUpdateListener listener) {
        ValueAnimator weightAnimator = ValueAnimator.ofInt(from, to);
        weightAnimator.addUpdateListener(listener);
        weightAnimator.setInterpolator(new LinearInterpolator());
        weightAnimator.setDuration(duration);
        weightAnimator.start();
    }
}
