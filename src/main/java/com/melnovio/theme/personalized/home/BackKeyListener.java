/*
 * Dialog key listener that ignores the back key for two seconds after the tips are shown, and
 * after that hides the phone-master tip when back is pressed.
 */
package com.melnovio.theme.personalized.home;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.KeyEvent;

public final class BackKeyListener implements DialogInterface.OnKeyListener {
    private final DesktopTipsController presenter;

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Starts as true, so every key other than back is reported as consumed.
        boolean handled = true;
        DesktopTipsController controller = this.presenter;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // For example, a back press 1500 ms after shownAtMillis returns false and is left
            // unhandled, while a press at 2500 ms hides the tip and is consumed.
            if (SystemClock.elapsedRealtime() - controller.shownAtMillis < 2000L) {
                handled = false;
            } else {
                controller.hidePhoneMaster(true);
            }
        }
        return handled;
    }

    public BackKeyListener(DesktopTipsController controller) {
        this.presenter = controller;
    }
}
