/*
 * Hosts a caller-built Dialog inside a DialogFragment so the fragment manager shows and dismisses
 * it; the factory stores the dialog and an optional cancel listener, and the fragment's cancel
 * callback forwards to that listener.
 */
package com.melnovio.theme.personalized.home;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;

public final class DialogHostFragment extends DialogFragment {
    private Dialog dialog;
    private DialogInterface.OnCancelListener cancelListener;

    public DialogHostFragment() {
        this.dialog = null;
        this.cancelListener = null;
    }

    public static DialogHostFragment newInstance(final Dialog dialog, final DialogInterface.OnCancelListener onCancelListener) {
        final DialogHostFragment dialogHostFragment = new DialogHostFragment();
        // A null dialog fails here with the given message; the dialog's own cancel and dismiss
        // listeners are then cleared, so cancel events reach the caller only through onCancel
        // below.
        final Dialog dialog2 = java.util.Objects.requireNonNull(dialog, "Cannot display null dialog");
        dialog2.setOnCancelListener(null);
        dialog2.setOnDismissListener(null);
        dialogHostFragment.dialog = dialog2;
        if (onCancelListener != null) {
            dialogHostFragment.cancelListener = onCancelListener;
        }
        return dialogHostFragment;
    }

    @Override
    public final void onCancel(final DialogInterface dialogInterface) {
        if (this.cancelListener != null) {
            this.cancelListener.onCancel(dialogInterface);
        }
    }

    @Override
    public final Dialog onCreateDialog(final Bundle bundle) {
        // A fragment made by the no-argument constructor, as when the system recreates it, has no
        // dialog, so display is switched off rather than showing null.
        if (this.dialog == null) {
            this.setShowsDialog(false);
        }
        return this.dialog;
    }

    @Override
    public final void show(final FragmentManager fragmentManager, final String s) {
        super.show(fragmentManager, s);
    }
}
