/*
 * Starts the move of the result time: it places floatingTimer over expectedText's screen position
 * with the same text, size and colors, hides the original and shows the copy. It then runs a
 * 0-to-1 progress over 440 ms, whose frames TitleShrinkUpdater applies using the layout params and
 * an ArgbEvaluator, while the card height animates toward startArea's height.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.RelativeLayout;

final class TextTransitionRunnable implements Runnable {
    private final CasualGameTipCard card;

    @Override
    public final void run() {
        CasualGameTipCard card = this.card;
        int[] timerLoc = new int[2];
        card.timerText.getLocationOnScreen(timerLoc);
        // This call overwrites timerLoc, so the start point is expectedText's screen position.
        card.expectedText.getLocationOnScreen(timerLoc);
        float startX = (float) timerLoc[0];
        float startY = (float) timerLoc[1];
        card.floatingTimer.setText(card.expectedText.getText());
        card.floatingTimer.setTextSize(0, card.expectedText.getTextSize());
        card.floatingTimer.setTextColor(card.expectedText.getTextColors());
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) card.floatingTimer.getLayoutParams();
        lp.topMargin = (int) startY;
        lp.leftMargin = (int) startX;
        card.expectedText.setVisibility(View.INVISIBLE);
        // Hiding the original and showing the copy in the same step makes the text appear to lift
        // off in place.
        card.floatingTimer.setVisibility(View.VISIBLE);
        ValueAnimator progressAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        progressAnimator.setDuration(440);
        progressAnimator.setInterpolator(Interpolators2.create(0.66f, 0.0f, 0.34f, 1.0f));
        ArgbEvaluator evaluator = new ArgbEvaluator();
        progressAnimator.addUpdateListener(new TitleShrinkUpdater(card, lp, evaluator));
        // The height change is started just before the text animation so both run together.
        card.animateHeightTo(card.startArea);
        progressAnimator.start();
    }

    TextTransitionRunnable(CasualGameTipCard card) {
        this.card = card;
    }
}
