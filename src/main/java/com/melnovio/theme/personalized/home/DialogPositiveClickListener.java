/*
 * Forwards clicks on ConfirmDialog's OK button to positiveCallback, read at click time; with no
 * callback set, the click is ignored.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

final class DialogPositiveClickListener implements View.OnClickListener {

    private final ConfirmDialog dialog;

    DialogPositiveClickListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        ConfirmDialog d = this.dialog;
        if (d.positiveCallback != null) {
            d.positiveCallback.onConfirm();
        }
    }
}
