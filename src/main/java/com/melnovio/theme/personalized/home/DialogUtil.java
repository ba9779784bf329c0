package com.melnovio.theme.personalized.home;

import android.app.Activity;

/**
 * Shows the cash center's dialog fragments over an activity.
 */
public final class DialogUtil {
    private DialogUtil() {
    }

    /**
     * Does nothing when the activity is finishing, since its fragment manager can no longer take
     * the dialog.
     */
    public static void show(Activity activity, BaseDismissDialog dialog) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialog.show(activity.getFragmentManager().beginTransaction(), dialog.getClass().getSimpleName());
    }
}
