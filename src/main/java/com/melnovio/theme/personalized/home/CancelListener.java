/*
 * Forwards the dialog's cancel event to the owning BaseDialog's onCanceled() hook;
 * BaseDialog.show() registers it on its Builder.
 */
package com.melnovio.theme.personalized.home;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {
    final BaseDialog baseDialog;

    public final void onCancel(DialogInterface dialog) {
        String logTag = BaseDialog.TAG;
        this.baseDialog.onCanceled();
    }

    CancelListener(BaseDialog baseDialog) {
        this.baseDialog = baseDialog;
    }
}
