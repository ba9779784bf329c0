/*
 * Fragment that wraps a ready-made Dialog and an optional cancel listener. newInstance sets both
 * fields, onCreateDialog hands back the stored dialog, and onCancel forwards cancellation to the
 * stored listener.
 */
package com.melnovio.theme.personalized.home;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

public final class ErrorDialogFragment extends SupportDialogFragment {
    private Dialog dialog = null;
    private DialogInterface.OnCancelListener cancelListener = null;

    public static ErrorDialogFragment newInstance(Dialog dialog, DialogInterface.OnCancelListener onCancelListener) {
        ErrorDialogFragment errorDialogFragment = new ErrorDialogFragment();
        // A null dialog is rejected here, before any field of the new fragment is set.
        Dialog dialog2 = Preconditions.checkNotNull(dialog, "Cannot display null dialog");
        // Listeners already on the dialog are removed, so the caller's cancel listener is reached
        // only through the fragment's onCancel.
        dialog2.setOnCancelListener(null);
        dialog2.setOnDismissListener(null);
        errorDialogFragment.dialog = dialog2;
        // A null listener leaves the field null, and onCancel then does nothing.
        if (onCancelListener != null) {
            errorDialogFragment.cancelListener = onCancelListener;
        }
        return errorDialogFragment;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        if (this.cancelListener != null) {
            this.cancelListener.onCancel(dialogInterface);
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        // With no dialog stored, showsDialog is switched off before null is returned.
        if (this.dialog == null) {
            setShowsDialog(false);
        }
        return this.dialog;
    }

    @Override
    public final void show(FragmentManagerHost fragmentManager, String tag) {
        super.show(fragmentManager, tag);
    }
}
