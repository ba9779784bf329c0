/*
 * Passes a click on to the controller as setExpanded(true), the counterpart of
 * CardDismissClickListener, which passes false.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

final class CardExpandClickListener implements View.OnClickListener {

    private final ResultCardController controller;

    CardExpandClickListener(ResultCardController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        controller.setExpanded(true);
    }
}
