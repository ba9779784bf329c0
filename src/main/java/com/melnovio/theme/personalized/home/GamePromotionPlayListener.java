/*
 * Opens the promoted game with the second flag set to true, where the basketball dialog's click
 * passes false. It then reports the open to RecommendTopic and dismisses the dialog.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

final class GamePromotionPlayListener implements View.OnClickListener {

    private final GamePromotionVideoDialog dialog;

    GamePromotionPlayListener(final GamePromotionVideoDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {
        GameHomeManager.getInstance().openGame(this.dialog.game, true, "desktop");
        RecommendTopic.reportGameOpen();
        this.dialog.dismissAllowingStateLoss();
    }
}
