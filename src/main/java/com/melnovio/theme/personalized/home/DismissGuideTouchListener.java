/*
 * Touch listener that closes its ShortcutGuideDialog on the first touch event it receives, using
 * the dismissal that tolerates saved state.
 */
package com.melnovio.theme.personalized.home;

import android.view.MotionEvent;
import android.view.View;

final class DismissGuideTouchListener implements View.OnTouchListener {
    private final ShortcutGuideDialog dialog;

    DismissGuideTouchListener(ShortcutGuideDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        dialog.dismissAllowingStateLoss();
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
