/*
 * TipPanel sets this as the popup's own click listener; a tap hides the popup without disabling
 * anything.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

final class PopupCloseListener implements View.OnClickListener {

    private final TipPanel content;

    PopupCloseListener(final TipPanel content) {

        this.content = content;
    }

    @Override
    public void onClick(View v) {

        content.popup.hide();
    }
}
