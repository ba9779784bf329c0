/*
 * Runs a looping staggered animation over five bubble children found by id after inflation. Each
 * bubble starts fully transparent. In every cycle it rises a few dp with deceleration while its
 * alpha goes from 0 up to a peak and back to 0. All ten animators share one AnimatorSet, and when
 * the set ends it restarts 150 ms later unless stopped is true.
 */
package com.tormerio.chargingreport.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.ViewUtil;

public class BubbleAnimationView extends RelativeLayout {

    private View bubble1;
    private View bubble2;
    private View bubble3;
    private View bubble4;
    private View bubble5;

    /**
     * Checked only when a cycle ends, so setting it lets the current cycle finish and then
     * prevents the next one. Setting it back to false does not restart the loop;
     * startBubbleAnimation must be called again.
     */
    public boolean stopped;

    public BubbleAnimationView(Context context) {
        this(context, null);
    }

    public BubbleAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The inflated layout must contain all five ids; a missing one leaves its field null, and
        // the setAlpha below throws.
        bubble1 = findViewById(R.id.bubble_1);
        bubble2 = findViewById(R.id.bubble_2);
        bubble3 = findViewById(R.id.bubble_3);
        bubble4 = findViewById(R.id.bubble_4);
        bubble5 = findViewById(R.id.bubble_5);

        // Hidden before the first cycle; because every fade also ends at 0, the bubbles stay
        // hidden in the 150 ms gap between cycles.
        bubble1.setAlpha(0);
        bubble2.setAlpha(0);
        bubble3.setAlpha(0);
        bubble4.setAlpha(0);
        bubble5.setAlpha(0);
    }

    public final void startBubbleAnimation() {
        // The negative value moves the bubble upward. Each cycle restarts from translation 0, so
        // the bubble snaps back to its place.
        ObjectAnimator firstTranslateAnimator = ObjectAnimator.ofFloat(bubble1, TRANSLATION_Y, 0f, -ViewUtil.dpToPx(14));
        firstTranslateAnimator.setDuration(650);
        firstTranslateAnimator.setInterpolator(new DecelerateInterpolator());
        // Three evenly spaced keyframes, so over 650 ms the alpha peaks at 0.5 around 325 ms and
        // is back to 0 at the end.
        ObjectAnimator firstFadeAnimator = ObjectAnimator.ofFloat(bubble1, ALPHA, 0, 0.5f, 0);
        firstFadeAnimator.setDuration(650);

        ObjectAnimator secondTranslateAnimator = ObjectAnimator.ofFloat(bubble2, TRANSLATION_Y, 0, -ViewUtil.dpToPx(7));
        secondTranslateAnimator.setDuration(650);
        // Start delays of 0, 150, 350, 500 and 650 ms stagger the bubbles, and each bubble's
        // translate and fade share a delay so they move together.
        secondTranslateAnimator.setStartDelay(150);
        secondTranslateAnimator.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator secondFadeAnimator = ObjectAnimator.ofFloat(bubble2, ALPHA, 0, 0.3f, 0);
        secondFadeAnimator.setDuration(650);
        secondFadeAnimator.setStartDelay(150);

        ObjectAnimator thirdTranslateAnimator = ObjectAnimator.ofFloat(bubble3, TRANSLATION_Y, 0, -ViewUtil.dpToPx(8));
        thirdTranslateAnimator.setDuration(650);
        thirdTranslateAnimator.setStartDelay(350);
        thirdTranslateAnimator.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator thirdFadeAnimator = ObjectAnimator.ofFloat(bubble3, ALPHA, 0, 0.5f, 0);
        thirdFadeAnimator.setDuration(650);
        thirdFadeAnimator.setStartDelay(350);

        ObjectAnimator fourthTranslateAnimator = ObjectAnimator.ofFloat(bubble4, TRANSLATION_Y, 0, -ViewUtil.dpToPx(7));
        fourthTranslateAnimator.setDuration(650);
        fourthTranslateAnimator.setStartDelay(500);
        fourthTranslateAnimator.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator fourthFadeAnimator = ObjectAnimator.ofFloat(bubble4, ALPHA, 0, 0.4f, 0);
        fourthFadeAnimator.setDuration(650);
        fourthFadeAnimator.setStartDelay(500);

        ObjectAnimator fifthTranslateAnimator = ObjectAnimator.ofFloat(bubble5, TRANSLATION_Y, 0, -ViewUtil.dpToPx(6));
        // The fifth bubble is 50 ms shorter, yet it still ends last: 650 + 600 = 1250 ms, against
        // 500 + 650 = 1150 ms for the fourth.
        fifthTranslateAnimator.setDuration(600);
        fifthTranslateAnimator.setStartDelay(650);
        fifthTranslateAnimator.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator fifthFadeAnimator = ObjectAnimator.ofFloat(bubble5, ALPHA, 0, 0.3f, 0);
        fifthFadeAnimator.setDuration(600);
        fifthFadeAnimator.setStartDelay(650);

        AnimatorSet animatorSet = new AnimatorSet();
        // playTogether starts every animator at once, so only the start delays create the stagger,
        // and the set ends when the longest one ends at 1250 ms.
        animatorSet.playTogether(firstTranslateAnimator, firstFadeAnimator,
                secondTranslateAnimator, secondFadeAnimator,
                thirdTranslateAnimator, thirdFadeAnimator,
                fourthTranslateAnimator, fourthFadeAnimator,
                fifthTranslateAnimator, fifthFadeAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!stopped) {
                    // With the 150 ms gap, one full cycle repeats every 1400 ms. The callback is
                    // posted through the view's own post queue.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Each restart builds a fresh set of animators instead of reusing
                            // these.
                            startBubbleAnimation();
                        }
                    }, 150);
                }
            }
        });
        animatorSet.start();
    }
}
