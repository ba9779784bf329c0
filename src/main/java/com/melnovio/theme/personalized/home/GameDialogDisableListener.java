/*
 * Turns game recommendations off. It dismisses the dialog, stores false under the recommendation
 * settings key and logs a disable event. It is wired to an option inside the helper tooltip.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

final class GameDialogDisableListener implements View.OnClickListener {

    private final GameBasketballDialog dialog;

    GameDialogDisableListener(final GameBasketballDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {
        this.dialog.dismissAllowingStateLoss();
        PrefsManager.getInstance(AppContext.context).putBoolean("PREF_KEY_GAME_RECOMMEND_SETTINGS", false);
        Analytics.logEvent("GameRecommend_Disable");
    }
}
