/*
 * When the dialog content is tapped, opens the recommended game, logs a click event with the game
 * and current hour, and dismisses the dialog.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

final class GameDialogClickListener implements View.OnClickListener {

    final GameBasketballDialog dialog;

    GameDialogClickListener(final GameBasketballDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {
        GameHomeManager.getInstance().openGame(this.dialog.game, false, "desktop");

        final Map<String, String> map = new HashMap<>();
        map.put("Game", this.dialog.game.packageId);
        // Two-digit hour of day, taken in the device's default time zone.
        map.put("Time", new SimpleDateFormat("HH").format(new Date()));

        final int totalCount = PrefsManager.getInstance(AppContext.context).getInt("PREF_KEY_GAME_RECOMMEND_SHOW_TOTAL_TIME_PREFIX" + this.dialog.game.packageId, 0);
        // Replaces the plain package id put above with a bucketed one. A stored show count of 3
        // gives "pkg_3", and any count of 5 or more gives "pkg_Other"; a missing count reads as 0.
        map.put("Game", this.dialog.game.packageId + "_" + (totalCount < 5 ? String.valueOf(totalCount) : "Other"));

        Analytics.logEvent("Desktop_Recommend_Click", true, map);
        this.dialog.dismissAllowingStateLoss();
    }
}
