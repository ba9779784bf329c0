/*
 * Click listener that forwards a close tap to the boosted dialog's onCloseClicked, which fades the
 * dialog out.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

final class BoostedCloseClickListener implements View.OnClickListener {

    private final SetAsDefaultBoostedDialog dialog;
    BoostedCloseClickListener(SetAsDefaultBoostedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.onCloseClicked();
    }
}
