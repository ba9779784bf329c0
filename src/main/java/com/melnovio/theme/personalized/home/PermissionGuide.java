package com.melnovio.theme.personalized.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.melnovio.theme.personalized.home.dialog.LauncherFloatWindowManager;

/**
 * Asks for usage access, which app lock needs to see the foreground app: a dialog, then the
 * system's usage access settings with the app lock hint over them.
 */
public final class PermissionGuide {
    private static final PermissionGuide INSTANCE = new PermissionGuide();

    /** The dialog on screen, if any. */
    public Dialog activeDialog;

    public static PermissionGuide getInstance() {
        return INSTANCE;
    }

    /** Opens the usage access settings with the hint. */
    public void showGuide(Activity activity) {
        try {
            activity.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
        } catch (Exception e) {
            ErrorLogger.log(e);
            return;
        }
        LauncherFloatWindowManager.getInstance().showPermissionGuide(activity,
                LauncherFloatWindowManager.PermissionGuideType.APP_LOCK, false);
    }

    /**
     * While usage access is missing, asks for it; on yes runs onAccept (which watches for the
     * grant) and opens the settings.
     */
    public void show(final Activity activity, final Runnable onAccept) {
        if (OverlayPermissionChecker.hasUsageAccess() || activeDialog != null) {
            return;
        }
        activeDialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.applock_usage_access_title)
                .setMessage(R.string.applock_usage_access_message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onAccept.run();
                        showGuide(activity);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        activeDialog = null;
                    }
                })
                .show();
    }
}
