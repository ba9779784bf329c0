/*
 * Deferred step that starts the card's result animation, reading the field when it runs.
 */
package com.melnovio.theme.personalized.home;

final class TickRunnable implements Runnable {

    private final CasualGameTipCard card;

    TickRunnable(CasualGameTipCard card) {
        this.card = card;
    }

    @Override
    public final void run() {
        this.card.resultAnimation.playAnimation();
    }
}
