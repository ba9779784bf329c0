/*
 * Forwards clicks on ConfirmDialog's cancel button to negativeCallback, read at click time; with
 * no callback set, the click is ignored.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

final class DialogNegativeClickListener implements View.OnClickListener {

    private final ConfirmDialog dialog;

    DialogNegativeClickListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        ConfirmDialog d = this.dialog;
        if (d.negativeCallback != null) {
            d.negativeCallback.onConfirm();
        }
    }
}
