/*
 * Handles the try-again tap. It logs the event, makes the challenge button unclickable while it
 * fades, and fades the five result controls out over 160ms. It also posts a text transition and
 * the reset to the home screen, each delayed by those 160ms so they follow the fade.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

final class TryAgainClickListener implements View.OnClickListener {

    private final CasualGameTipCard card;

    TryAgainClickListener(CasualGameTipCard card) {
        this.card = card;
    }

    @Override
    public final void onClick(View view) {
        Analytics.logEvent("DesktopTips_CasualGames_10s_TryAgain_Button_Click");
        ThreadUtils.postDelayed(new TextTransitionRunnable(card), 160);
        card.challengeButton.setClickable(false);
        for (View control : new View[]{card.challengeButton, card.resultTitle, card.differenceText, card.scoreText, card.retryButton}) {
            control.animate().alpha(0.0f).setDuration(160).setStartDelay(0).start();
        }
        ThreadUtils.postDelayed(new ShowHomeRunnable(card), 160);
    }
}
