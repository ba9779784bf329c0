/*
 * Swaps the start area for the result panel and reveals the result controls. The expected text
 * shows at once. The five controls are set visible at zero alpha and fade in over 160ms with no
 * delay.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;
import android.widget.RelativeLayout;

final class ShowOptionsRunnable implements Runnable {

    private final CasualGameTipCard card;

    ShowOptionsRunnable(CasualGameTipCard card) {
        this.card = card;
    }

    @Override
    public final void run() {
        card.startArea.setVisibility(View.INVISIBLE);
        card.resultPanel.setVisibility(View.VISIBLE);
        card.resultPanel.setAlpha(1.0f);
        card.challengeButton.setClickable(true);
        // The challenge button becomes clickable again and is placed by a rule tied to the result
        // panel's id plus a 54dp top margin; requestLayout applies the changed params.
        RelativeLayout.LayoutParams scoreRule = (RelativeLayout.LayoutParams) card.challengeButton.getLayoutParams();
        scoreRule.addRule(6, card.resultPanel.getId());
        scoreRule.topMargin = DisplayUtils2.dpToPx(54.0f);
        card.challengeButton.requestLayout();
        card.expectedText.setVisibility(View.VISIBLE);
        for (View view : new View[]{card.challengeButton, card.resultTitle, card.differenceText, card.scoreText, card.retryButton}) {
            view.setAlpha(0.0f);
            view.setVisibility(View.VISIBLE);
            view.animate().alpha(1.0f).setDuration(160).setStartDelay(0).start();
        }
    }
}
