/*
 * Close-button handler that sets the close reason to "Close", which onDismiss logs, and then
 * dismisses the result page game dialog.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

final class ResultDialogCloseListener implements View.OnClickListener {
    private final ResultPageGameDialog dialog;

    @Override
    public final void onClick(View v) {
        ResultPageGameDialog dialog = this.dialog;
        dialog.closeReason = "Close";
        dialog.dismissAllowingStateLoss();
    }

    ResultDialogCloseListener(ResultPageGameDialog dialog) {
        this.dialog = dialog;
    }
}
