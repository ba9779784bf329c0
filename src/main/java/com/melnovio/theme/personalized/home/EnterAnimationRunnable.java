/*
 * Brings the card's start area into view: it hides the result buttons, animates the card height to
 * fit the start area and fades in the timer text. The timer panel, start/stop button and share
 * button each fade in while sliding back 30dp from the right, over 240ms after an 80ms delay.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

final class EnterAnimationRunnable implements Runnable {

    private final CasualGameTipCard card;

    EnterAnimationRunnable(CasualGameTipCard card) {
        this.card = card;
    }

    @Override
    public final void run() {
        card.resultButtonArea.setVisibility(View.INVISIBLE);
        card.animateHeightTo(card.startArea);
        card.startArea.setVisibility(View.VISIBLE);
        card.timerText.setAlpha(0.0f);
        card.timerText.animate().alpha(1.0f).setDuration(240).setStartDelay(80).start();
        View[] controls = {card.timerPanel, card.startStopButton, card.shareButton};
        int offset = DisplayUtils2.dpToPx(30.0f);
        int length = controls.length;
        for (int i = 0; i < length; i++) {
            View view = controls[i];
            // Alpha and offset are set before animate() so that each view starts hidden and
            // shifted instead of showing in place first.
            view.setAlpha(0.0f);
            view.setTranslationX((float) offset);
            view.animate().alpha(1.0f).translationX(0.0f).setDuration(240).setStartDelay(80).setInterpolator(card.interpolator).start();
        }
    }
}
