/*
 * Forwards the dialog's show event to BaseDialog.onShown(); BaseDialog.show() sets it on the
 * dialog it builds.
 */
package com.melnovio.theme.personalized.home;

import android.content.DialogInterface;

final class ShowListener implements DialogInterface.OnShowListener {
    final BaseDialog baseDialog;

    public final void onShow(DialogInterface dialog) {
        String logTag = BaseDialog.TAG;
        this.baseDialog.onShown();
    }

    ShowListener(BaseDialog baseDialog) {
        this.baseDialog = baseDialog;
    }
}
