/*
 * Handles the next tap by logging an analytics event and asking the panel to load the next content
 * data into the same card.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

final class NextClickListener implements View.OnClickListener {

    private final WouldYouRatherCard card;
    private final TipPanel holder;

    NextClickListener(WouldYouRatherCard card, TipPanel holder) {
        this.card = card;
        this.holder = holder;
    }

    @Override
    final public void onClick(View view) {
        // Disabled before loading so repeated taps cannot ask twice; the card enables it again
        // only when its answer animation ends.
        card.nextButton.setClickable(false);
        Analytics.logEvent("DesktopTips_WouldYouRather_Next_Click");
        holder.loadContentData(card);
    }
}
