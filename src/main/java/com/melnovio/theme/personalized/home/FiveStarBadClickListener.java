/*
 * Handles the five-star card's Bad button: logs Card_FiveStar_Button_Clicked with type Bad, then
 * hides the card through the controller, the same steps FiveStarOkClickListener takes with type
 * OK.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

final class FiveStarBadClickListener implements View.OnClickListener {

    private final ResultCardController controller;

    FiveStarBadClickListener(ResultCardController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        ResultCardController controller = this.controller;
        Analytics.logEvent("Card_FiveStar_Button_Clicked", new String[]{"type", "Bad"});
        controller.hideFiveStarCard();
    }
}
