package com.melnovio.theme.personalized.home;

import android.app.AlertDialog;
import android.content.Context;

import java.util.List;

/** Shown once after the first apps are locked: how many apps app lock now protects. */
public final class EnableLockDialog extends AlertDialog {

    public EnableLockDialog(Context context, List<?> apps, int lockedCount) {
        super(context);
        setTitle(R.string.applock_enabled_title);
        setMessage(context.getResources().getQuantityString(R.plurals.applock_enabled_message, lockedCount, lockedCount));
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (OnClickListener) null);
    }
}
