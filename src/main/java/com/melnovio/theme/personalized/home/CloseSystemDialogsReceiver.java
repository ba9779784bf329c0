package com.melnovio.theme.personalized.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melnovio.theme.personalized.home.dialog.LauncherFloatWindowManager;

/**
 * The app's receiver of ACTION_CLOSE_SYSTEM_DIALOGS, registered by LauncherApplication in the
 * processes with UI: when the user leaves for home or recents, the tip window that floats over
 * other apps (the permission guides' tips) is closed with them.
 */
public final class CloseSystemDialogsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            return;
        }
        String reason = intent.getStringExtra("reason");
        if ("homekey".equals(reason) || "recentapps".equals(reason)) {
            LauncherFloatWindowManager.getInstance().dismissTipView();
        }
    }
}
