/*
 * Closes the promotion video dialog on click through dismissAllowingStateLoss.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

final class GamePromotionCloseListener implements View.OnClickListener {

    private final GamePromotionVideoDialog dialog;

    GamePromotionCloseListener(final GamePromotionVideoDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {
        this.dialog.dismissAllowingStateLoss();
    }
}
