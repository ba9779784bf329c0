/*
 * Forwards a tap on the bottom answer to the card's chooseBottom, using the context captured at
 * construction.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.view.View;

final class OptionBottomClickListener implements View.OnClickListener {

    private final WouldYouRatherCard card;
    private final Context context;

    OptionBottomClickListener(WouldYouRatherCard card, Context context) {
        this.card = card;
        this.context = context;
    }

    @Override
    final public void onClick(View v) {
        card.chooseBottom(context);
    }
}
