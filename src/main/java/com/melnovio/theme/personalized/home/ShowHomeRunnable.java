/*
 * Resets the card to its idle start screen. The start/stop button is set not running and accepts
 * taps again, the timer shows a formatted zero, the start area shows and the result panel hides.
 * Four controls then fade in over 200ms after a 240ms delay.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

final class ShowHomeRunnable implements Runnable {

    private final CasualGameTipCard card;

    ShowHomeRunnable(CasualGameTipCard card) {
        this.card = card;
    }

    @Override
    public final void run() {
        card.startStopButton.setAllowUserAction(true);
        card.startStopButton.setRunning(false, false);
        card.timerText.setText(CasualGameTipCard.highlightUnit(CasualGameTipCard.formatSeconds(0L)));
        card.startArea.setVisibility(View.VISIBLE);
        card.startArea.setAlpha(1.0f);
        card.resultPanel.setVisibility(View.INVISIBLE);
        for (View view : new View[]{card.timerPanel, card.timerText, card.startStopButton, card.shareButton}) {
            view.setAlpha(0.0f);
            view.animate().alpha(1.0f).setDuration(200).setStartDelay(240).start();
        }
    }
}
