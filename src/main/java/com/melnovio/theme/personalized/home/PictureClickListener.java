/*
 * Handles a tap on the card's picture: it logs a guidance click event tagged with type "picture",
 * then starts the game through the card.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

final class PictureClickListener implements View.OnClickListener {

    private final CasualGameTipCard card;

    PictureClickListener(CasualGameTipCard card) {
        this.card = card;
    }

    @Override
    public final void onClick(View view) {
        Analytics.logEvent("DesktopTips_CasualGames_10s_Guidance_Click", new String[]{"type", "picture"});
        this.card.onPlayButtonClicked();
    }
}
