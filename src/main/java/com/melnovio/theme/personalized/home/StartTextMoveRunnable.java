/*
 * Starts moving the timer into the result view. A floating copy of the timer text takes the
 * timer's screen position, text, size and colours, and the real timer is hidden. A 440ms animator
 * then drives TitleGrowUpdater while the card height animates to fit the result panel.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.RelativeLayout;

final class StartTextMoveRunnable implements Runnable {

    private final CasualGameTipCard card;

    StartTextMoveRunnable(CasualGameTipCard card) {
        this.card = card;
    }

    @Override
    public final void run() {
        int[] location = new int[2];
        card.timerText.getLocationOnScreen(location);
        float left = (float) location[0];
        float top = (float) location[1];
        // left and top were copied out first because location is reused here for the position of
        // expectedText.
        card.expectedText.getLocationOnScreen(location);
        card.floatingTimer.setText(card.timerText.getText());
        card.floatingTimer.setTextSize(0, card.timerText.getTextSize());
        card.floatingTimer.setTextColor(card.timerText.getTextColors());
        RelativeLayout.LayoutParams topRightParams = (RelativeLayout.LayoutParams) card.floatingTimer.getLayoutParams();
        topRightParams.topMargin = (int) top;
        topRightParams.leftMargin = (int) left;
        // INVISIBLE keeps the timer's space while the copy is drawn on top; TitleGrowUpdater makes
        // the timer visible again at the end.
        card.timerText.setVisibility(View.INVISIBLE);
        card.floatingTimer.setVisibility(View.VISIBLE);
        ValueAnimator ofFloat = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
        ofFloat.setDuration(440);
        ofFloat.setInterpolator(Interpolators2.create(0.66f, 0.0f, 0.34f, 1.0f));
        ofFloat.addUpdateListener(new TitleGrowUpdater(card, topRightParams, new ArgbEvaluator()));
        card.animateHeightTo(card.resultPanel);
        ofFloat.start();
    }
}
