/*
 * Forwards a click to closeCard(false) on the shared ResultCardController, logging nothing itself.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

final class CardCloseClickListener implements View.OnClickListener {

    private final ResultCardController controller;

    CardCloseClickListener(ResultCardController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        controller.closeCard(false);
    }
}
