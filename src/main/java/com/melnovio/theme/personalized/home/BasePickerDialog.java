package com.melnovio.theme.personalized.home;

import android.app.Dialog;

/**
 * Base of the picker dialogs: holds the dialog window that shows the picker, which dismiss
 * closes.
 */
public abstract class BasePickerDialog {
    protected Dialog dialog;

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
