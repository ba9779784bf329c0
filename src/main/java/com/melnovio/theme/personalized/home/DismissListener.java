/*
 * On dismiss, removes the dialog from BaseDialog.activeDialogs, runs the onDismissed() hook and
 * posts a tip_dismiss event, in that order.
 */
package com.melnovio.theme.personalized.home;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnDismissListener {
    final BaseDialog baseDialog;

    public final void onDismiss(DialogInterface dialog) {
        String logTag = BaseDialog.TAG;
        BaseDialog.activeDialogs.remove(this.baseDialog.dialog);
        this.baseDialog.onDismissed();
        EventBus.post("tip_dismiss");
    }

    DismissListener(BaseDialog baseDialog) {
        this.baseDialog = baseDialog;
    }
}
