/*
 * Close handler for the desktop promotion view: it resets the view, reports a close under the
 * promotion's name, and records the promotion as shown with the flag set to false.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.game.GamePromotionDesktopView;

public final class FloatGuideCloseListener implements View.OnClickListener {
    private final GamePromotionDesktopView view;

    @Override
    public final void onClick(View v) {
        GamePromotionDesktopView view = this.view;

        view.reset();
        // Unlike the click path, the close report is sent without checking the type string.
        GamePromotionManager.reportFloatGuide(GamePromotionManager.TrackAction.CLOSE, GamePromotionManager.getPromotionName(view.showingType));
        GamePromotionManager.recordPromotionShown(view.showingType, false);
    }

    public FloatGuideCloseListener(GamePromotionDesktopView view) {
        this.view = view;
    }
}
