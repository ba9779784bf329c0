package com.melnovio.theme.personalized.home;

import android.view.View;

/**
 * Puts the card back in its start state: timer at zero, start area shown, results hidden. The
 * timer controls then fade in over 200 ms after a 240 ms delay.
 */
final class ShowHomeRunnable implements Runnable {

    private final CasualGameTipCard card;

    ShowHomeRunnable(CasualGameTipCard cardVar) {
        this.card = cardVar;
    }

    @Override
    public final void run() {
        CasualGameTipCard cardVar = this.card;
        cardVar.startStopButton.setAllowUserAction(true);
        cardVar.startStopButton.setRunning(false, false);
        cardVar.timerText.setText(CasualGameTipCard.highlightUnit(CasualGameTipCard.formatSeconds(0L)));
        cardVar.startArea.setVisibility(View.VISIBLE);
        cardVar.startArea.setAlpha(1.0f);
        cardVar.resultPanel.setVisibility(View.INVISIBLE);
        for (View view : new View[]{cardVar.timerPanel, cardVar.timerText, cardVar.startStopButton, cardVar.shareButton}) {
            view.setAlpha(0.0f);
            view.animate().alpha(1.0f).setDuration(200).setStartDelay(240).start();
        }
    }
}
