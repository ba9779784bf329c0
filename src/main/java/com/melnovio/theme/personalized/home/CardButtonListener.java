/*
 * Click handler that forwards every click to the given card's onPrimaryClick, which opens the
 * themes screen.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

final class CardButtonListener implements View.OnClickListener {
    private final RecommendCardView card;

    CardButtonListener(RecommendCardView card) {
        this.card = card;
    }

    @Override
    public final void onClick(View view) {
        card.onPrimaryClick();
    }
}
