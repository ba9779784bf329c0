/*
 * Per-frame step for the floating timer's move, driven by the animator's fraction f. It
 * interpolates both margins, scales the text size from the timer's size toward the expected text's
 * size, and blends the colour between the two. Once f is within 1e-4 of 1, it hides the floating
 * copy and shows the real timer again. StartTextMoveRunnable creates one with a new ArgbEvaluator.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.RelativeLayout;

final class TitleGrowUpdater implements ValueAnimator.AnimatorUpdateListener {

    private final CasualGameTipCard card;

    private final RelativeLayout.LayoutParams layoutParams;

    /**
     * The constructor sets the start and end margins to 0, and leftMarginEnd is fixed at 0, so
     * both margins compute to 0 on every frame.
     */
    private final float topMarginStart;

    private final float topMarginEnd;

    private final float leftMarginStart;

    private final float leftMarginEnd = 0.0f;

    private final ArgbEvaluator argbEvaluator;

    TitleGrowUpdater(CasualGameTipCard cardVar, RelativeLayout.LayoutParams layoutParams, ArgbEvaluator argbEvaluator) {
        this.card = cardVar;
        this.layoutParams = layoutParams;
        this.topMarginStart = 0.0f;
        this.topMarginEnd = 0.0f;
        this.leftMarginStart = 0.0f;
        this.argbEvaluator = argbEvaluator;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        CasualGameTipCard cardVar = this.card;
        RelativeLayout.LayoutParams topRightParams = this.layoutParams;
        float topMarginStart = this.topMarginStart;
        float topMarginEnd = this.topMarginEnd;
        float leftMarginStart = this.leftMarginStart;
        float leftMarginEnd = this.leftMarginEnd;
        ArgbEvaluator argbEvaluator = this.argbEvaluator;
        float animatedFraction = valueAnimator.getAnimatedFraction();
        topRightParams.topMargin = (int) (topMarginStart + ((topMarginEnd - topMarginStart) * animatedFraction));
        topRightParams.leftMargin = (int) (leftMarginStart + ((leftMarginEnd - leftMarginStart) * animatedFraction));
        // Linear blend of the live views' sizes: with the timer text at 40px, the expected text at
        // 80px and f = 0.25, the size is 40 + 40 × 0.25 = 50px.
        cardVar.floatingTimer.setTextSize(0, cardVar.timerText.getTextSize() + ((cardVar.expectedText.getTextSize() - cardVar.timerText.getTextSize()) * animatedFraction));
        cardVar.floatingTimer.setTextColor(((Integer) argbEvaluator.evaluate(animatedFraction, Integer.valueOf(cardVar.timerText.getCurrentTextColor()), Integer.valueOf(cardVar.expectedText.getCurrentTextColor()))).intValue());
        // Any f within 1e-4 of 1 counts as the end: 0.99995 does, 0.9998 does not.
        if (1.0f - animatedFraction < 1.0E-4f) {
            cardVar.floatingTimer.setVisibility(View.GONE);
            cardVar.timerText.setVisibility(View.VISIBLE);
        }
        // The margins were changed on the existing params object, so requestLayout is needed for
        // them to take effect.
        cardVar.floatingTimer.requestLayout();
    }
}
