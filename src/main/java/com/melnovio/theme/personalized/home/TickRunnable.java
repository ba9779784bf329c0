package com.melnovio.theme.personalized.home;

/**
 * Runnable that starts the card's result animation when run.
 */
final class TickRunnable implements Runnable {

    private final CasualGameTipCard card;

    TickRunnable(CasualGameTipCard cardVar) {
        this.card = cardVar;
    }

    @Override
    public final void run() {
        this.card.resultAnimation.playAnimation();
    }
}
