/*
 * Click listener that closes its LuckyDrawResultDialog; dismissAllowingStateLoss does not throw if
 * the host's state has already been saved.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

final class DismissResultClickListener implements View.OnClickListener {
    private final LuckyDrawResultDialog dialog;

    DismissResultClickListener(LuckyDrawResultDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismissAllowingStateLoss();
    }
}
