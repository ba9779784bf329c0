/*
 * The listener keeps no state beyond the dialog reference, so one instance can be set on several
 * views that should all close the same dialog.
 */
package com.melnovio.theme.personalized.home;

import android.app.Dialog;
import android.view.View;

import com.melnovio.theme.personalized.home.safebox.SafeBoxHomeActivity;

/**
 * Click handler that hands its dialog to SafeBoxHomeActivity.dismissDialog.
 */
public final class SafeBoxDialogClickListener implements View.OnClickListener {
    private final Dialog dialog;

    public SafeBoxDialogClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        SafeBoxHomeActivity.dismissDialog(dialog);
    }
}
