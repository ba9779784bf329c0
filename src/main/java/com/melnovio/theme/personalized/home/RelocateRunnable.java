package com.melnovio.theme.personalized.home;

/**
 * Runnable form of animateHeightTo(resultButtonArea), so it can be posted.
 */
final class RelocateRunnable implements Runnable {

    private final CasualGameTipCard card;

    RelocateRunnable(CasualGameTipCard cardVar) {
        this.card = cardVar;
    }

    @Override
    public final void run() {
        CasualGameTipCard cardVar = this.card;
        cardVar.animateHeightTo(cardVar.resultButtonArea);
    }
}
