package com.melnovio.theme.personalized.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Stand-in for the one-tap wallpaper's reward (ad) dialog, shown at the 3rd and 7th shuffle of
 * every 8: a plain dialog that says so and closes; no ad and no reward are offered.
 */
public final class RewardDialog extends DialogFragment {
    private static final String KEY_TYPE = "type";

    public DialogInterface.OnDismissListener dismissListener;

    public static RewardDialog newInstance(int type) {
        RewardDialog dialog = new RewardDialog();
        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, type);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.one_tap_reward_unavailable)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }
}
