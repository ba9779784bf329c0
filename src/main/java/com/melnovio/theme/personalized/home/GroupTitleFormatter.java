package com.melnovio.theme.personalized.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Safe box helpers: folder titles, the feature switch, and the confirmation asked before files are
 * deleted or unhidden (for unhiding only until it has been confirmed once).
 */
public final class GroupTitleFormatter {

    private static SharedPreferences prefs() {
        return AppContext.getAppContext().getSharedPreferences("optimizer_safe_box", Context.MODE_PRIVATE);
    }

    /** Title of a folder group; a file in the storage root has no folder name. */
    public static String format(String folderName) {
        return TextUtils.isEmpty(folderName) ? AppContext.getAppContext().getString(R.string.safe_box_other_folder) : folderName;
    }

    public static boolean isEnabled() {
        return ConfigReader.getBoolean(true, new String[]{"Application", "HidePhotos", "Enable"});
    }

    public static boolean isSafeBoxEnabled() {
        return isEnabled();
    }

    /** Asks before the action ("USER_DELETE" or "USER_UNHIDE") and runs it on yes. */
    public static void confirmAction(Activity activity, String action, final Runnable runnable) {
        new AlertDialog.Builder(activity)
                .setMessage("USER_DELETE".equals(action) ? R.string.safe_box_confirm_delete : R.string.safe_box_confirm_unhide)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        runnable.run();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** True once the unhide confirmation has been shown. */
    public static boolean isConfirmSkipped() {
        return prefs().getBoolean("PREF_KEY_UNHIDE_CONFIRM_SHOWN", false);
    }

    /** Records that the unhide confirmation was shown. */
    public static void showPrompt() {
        prefs().edit().putBoolean("PREF_KEY_UNHIDE_CONFIRM_SHOWN", true).apply();
    }
}
