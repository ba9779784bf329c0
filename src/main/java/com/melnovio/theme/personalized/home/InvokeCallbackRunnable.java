/*
 * Deferred step that cancels the card's guide animation if one is set; a null guideAnimation makes
 * it do nothing.
 */
package com.melnovio.theme.personalized.home;

final class InvokeCallbackRunnable implements Runnable {

    private final CasualGameTipCard card;

    InvokeCallbackRunnable(CasualGameTipCard card) {
        this.card = card;
    }

    @Override
    public final void run() {
        if (this.card.guideAnimation != null) {
            this.card.guideAnimation.cancelAnimation();
        }
    }
}
