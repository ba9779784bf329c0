/*
 * Key listener for the promotion video dialog that swallows the back key for the first two seconds
 * after opening, then closes the dialog on the next back press.
 */
package com.melnovio.theme.personalized.home;

import android.view.KeyEvent;
import android.view.View;

final class BackKeyDismissListener implements View.OnKeyListener {
    private final GamePromotionVideoDialog dialog;
    private final long openTime;

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        GamePromotionVideoDialog dialog = this.dialog;
        long openTime = this.openTime;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back presses less than 2000 ms after openTime are consumed without closing; at 2500
            // ms elapsed the dialog is marked closed, dismissed and its animation cancelled.
            if (System.currentTimeMillis() - openTime < 2000) {
                return true;
            }

            dialog.closed = true;
            dialog.dismissAllowingStateLoss();
            dialog.lottieAnimation.cancelAnimation();
            return true;
        } else {
            return false;
        }
    }

    BackKeyDismissListener(GamePromotionVideoDialog dialog, long openTime) {
        this.dialog = dialog;
        this.openTime = openTime;
    }
}
