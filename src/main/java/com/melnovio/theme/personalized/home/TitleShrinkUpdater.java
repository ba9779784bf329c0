/*
 * Per-frame step for the floating timer's return, driven by the animator's fraction f. It
 * interpolates both margins, shrinks the text from the expected text's size to the timer's size,
 * and blends the colour from the expected text's to the timer's. It also counts the shown time
 * down from elapsedMs to 0. When f comes within 1e-4 of 1, it hides the floating copy and reveals
 * the expected text.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.RelativeLayout;

final class TitleShrinkUpdater implements ValueAnimator.AnimatorUpdateListener {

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

    TitleShrinkUpdater(CasualGameTipCard cardVar, RelativeLayout.LayoutParams layoutParams, ArgbEvaluator argbEvaluator) {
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
        // Sizes and colours are read from the live views on each frame, so any change to either
        // view during the animation carries into the blend.
        cardVar.floatingTimer.setTextSize(0, cardVar.expectedText.getTextSize() + ((cardVar.timerText.getTextSize() - cardVar.expectedText.getTextSize()) * animatedFraction));
        cardVar.floatingTimer.setTextColor(((Integer) argbEvaluator.evaluate(animatedFraction, Integer.valueOf(cardVar.expectedText.getCurrentTextColor()), Integer.valueOf(cardVar.timerText.getCurrentTextColor()))).intValue());
        // With elapsedMs 8000 and f = 0.25, formatSeconds gets (long)(8000 × 0.75) = 6000, and at
        // f = 1 it gets 0; the cast drops any fraction.
        cardVar.floatingTimer.setText(CasualGameTipCard.highlightUnit(CasualGameTipCard.formatSeconds((long) (cardVar.elapsedMs * (1.0f - animatedFraction)))));
        if (1.0f - animatedFraction < 1.0E-4f) {
            cardVar.floatingTimer.setVisibility(View.GONE);
            cardVar.expectedText.setVisibility(View.VISIBLE);
        }
        // The margins were changed on the existing params object, so requestLayout is needed for
        // them to take effect.
        cardVar.floatingTimer.requestLayout();
    }
}
