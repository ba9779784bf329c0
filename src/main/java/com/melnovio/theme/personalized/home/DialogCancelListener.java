/*
 * Click listener that cancels the PercentProgressDialog it was built with; that dialog attaches it
 * to one of its own views in onCreate.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

final class DialogCancelListener implements View.OnClickListener {
    private final PercentProgressDialog dialog;

    DialogCancelListener(PercentProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.cancel();
    }
}
