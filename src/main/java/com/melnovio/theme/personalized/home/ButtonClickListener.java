/*
 * Handles a tap on the card's play button: it logs a guidance click event tagged with type
 * "button", then starts the game through the card.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

final class ButtonClickListener implements View.OnClickListener {

    private final CasualGameTipCard card;

    ButtonClickListener(CasualGameTipCard card) {
        this.card = card;
    }

    @Override
    public final void onClick(View view) {
        Analytics.logEvent("DesktopTips_CasualGames_10s_Guidance_Click", new String[]{"type", "button"});
        this.card.onPlayButtonClicked();
    }
}
