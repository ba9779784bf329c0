/*
 * Deferred step that animates the card's height to fit the result button area.
 */
package com.melnovio.theme.personalized.home;

final class RelocateRunnable implements Runnable {

    private final CasualGameTipCard card;

    RelocateRunnable(CasualGameTipCard card) {
        this.card = card;
    }

    @Override
    public final void run() {
        card.animateHeightTo(card.resultButtonArea);
    }
}
