/*
 * Handles the five-star card's OK button: logs Card_FiveStar_Button_Clicked with type OK, then
 * hides the card through the controller, the same steps FiveStarBadClickListener takes with type
 * Bad.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

final class FiveStarOkClickListener implements View.OnClickListener {

    private final ResultCardController controller;

    FiveStarOkClickListener(ResultCardController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        ResultCardController controller = this.controller;
        Analytics.logEvent("Card_FiveStar_Button_Clicked", new String[]{"type", "OK"});
        controller.hideFiveStarCard();
    }
}
