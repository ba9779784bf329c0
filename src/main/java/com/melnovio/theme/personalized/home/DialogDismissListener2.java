/*
 * Click listener that closes the given dialog through SafeBoxFragment.cancelDialog, which cancels
 * it and logs a click event.
 */
package com.melnovio.theme.personalized.home;

import android.app.Dialog;
import android.view.View;

final class DialogDismissListener2 implements View.OnClickListener {
    private final Dialog dialog;

    DialogDismissListener2(Dialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        SafeBoxFragment.cancelDialog(this.dialog);
    }
}
