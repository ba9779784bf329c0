/*
 * Passes a click on to the controller as setExpanded(false), the counterpart of
 * CardExpandClickListener, which passes true.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

final class CardDismissClickListener implements View.OnClickListener {

    private final ResultCardController controller;

    CardDismissClickListener(ResultCardController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        controller.setExpanded(false);
    }
}
