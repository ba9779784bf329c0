/*
 * Hides the basketball dialog's helper tooltip. It is installed as that popup's own click
 * listener, so helperPopup already exists when this runs.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

final class GameDialogCloseListener implements View.OnClickListener {

    private final GameBasketballDialog dialog;

    GameDialogCloseListener(final GameBasketballDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {
        this.dialog.helperPopup.hide();
    }
}
