/*
 * Dismiss listener that finishes a theme apply once the loading dialog has closed. It may show the
 * rate toast, then reports the theme package and the reload broadcast intent to the ThemeApplier's
 * listener.
 */
package com.melnovio.theme.personalized.home;

import android.content.DialogInterface;
import android.content.Intent;

final class DismissHandler implements DialogInterface.OnDismissListener {
    private final ThemeApplier receiver;
    private final boolean rateEnabled;
    private final Intent resultIntent;

    DismissHandler(ThemeApplier receiver, boolean rateEnabled, Intent resultIntent) {
        this.receiver = receiver;
        this.rateEnabled = rateEnabled;
        this.resultIntent = resultIntent;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // The toast needs both the per-apply flag and the stored preference. ThemeApplier sets the
        // flag when the theme has no online description, and a missing preference counts as false.
        if (rateEnabled && PrefsManager.getInstance().getBoolean("show_theme_rate_view", false)) {
            ToastUtils.show(receiver.rateMessageRes, 0);
        }

        // The listener is read when the dismissal happens, not when the apply began.
        if (receiver.listener != null) {
            receiver.listener.onApplied(receiver.themePackageName, resultIntent);
        }
    }
}
