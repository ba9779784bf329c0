/*
 * Forwards a tap on the top answer to the card's chooseTop, using the context captured at
 * construction.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.view.View;

final class OptionTopClickListener implements View.OnClickListener {

    private final WouldYouRatherCard card;
    private final Context context;

    OptionTopClickListener(WouldYouRatherCard card, Context context) {
        this.card = card;
        this.context = context;
    }

    @Override
    final public void onClick(View v) {
        card.chooseTop(context);
    }
}
