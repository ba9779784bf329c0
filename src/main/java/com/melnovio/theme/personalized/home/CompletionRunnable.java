/*
 * Deferred callback that hands the card to the listener's onCard; slideOut posts it with a short
 * delay.
 */
package com.melnovio.theme.personalized.home;

final class CompletionRunnable implements Runnable {

    private final WouldYouRatherCard card;
    private final TipCardCallback listener;

    CompletionRunnable(WouldYouRatherCard card, TipCardCallback listener) {
        this.card = card;
        this.listener = listener;
    }

    @Override
    final public void run() {
        listener.onCard(card);
    }
}
