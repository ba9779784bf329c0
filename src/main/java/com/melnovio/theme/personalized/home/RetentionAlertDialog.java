package com.melnovio.theme.personalized.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/** Asks a user leaving the app lock guide to stay and protect the apps; leaving closes the guide. */
public final class RetentionAlertDialog {
    private final Activity activity;

    public RetentionAlertDialog(Activity activity) {
        this.activity = activity;
    }

    public void showAlert() {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.applock_retention_message)
                .setPositiveButton(R.string.applock_retention_stay, null)
                .setNegativeButton(R.string.applock_retention_leave, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .show();
    }
}
