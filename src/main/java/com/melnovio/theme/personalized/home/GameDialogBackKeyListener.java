/*
 * Consumes every Back key event for the basketball dialog but dismisses only once at least 2000 ms
 * have passed since startTime. Earlier presses are swallowed, and other keys are left unhandled.
 */
package com.melnovio.theme.personalized.home;

import android.view.KeyEvent;
import android.view.View;

final class GameDialogBackKeyListener implements View.OnKeyListener {

    private final GameBasketballDialog dialog;
    private final long startTime;

    GameDialogBackKeyListener(final GameBasketballDialog dialog, final long startTime) {
        super();
        this.dialog = dialog;
        this.startTime = startTime;
    }

    @Override
    public final boolean onKey(final View view, final int keyCode, final KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // For example, with a start of 10000, a press at 11500 is swallowed and one at 12000
            // closes the dialog.
            if (System.currentTimeMillis() - this.startTime >= 2000) {
                this.dialog.dismissed = true;
                this.dialog.dismissAllowingStateLoss();
                this.dialog.titleAnimation.cancelAnimation();
            }
            ret = true;
        }
        return ret;
    }
}
