/*
 * Second delayed step of the basketball dialog's entrance. Unless the dialog is marked dismissed,
 * it fades the title out, makes the content view open the game on tap, and logs a show event with
 * the same Game and Time fields as the click listener.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

final class GameDialogShowTask implements Runnable {

    private final GameBasketballDialog dialog;
    private final View view;

    GameDialogShowTask(final GameBasketballDialog dialog, final View view) {
        super();
        this.dialog = dialog;
        this.view = view;
    }

    @Override
    public final void run() {
        if (!dialog.dismissed) {
            // The reveal listener fires when this 250 ms fade ends, so the content appears only
            // after the title has gone.
            this.dialog.titleText.animate().alpha(0.f).setDuration(250).setListener(new GameDialogRevealListener(this.dialog, this.view)).start();
            this.view.setOnClickListener(new GameDialogClickListener(this.dialog));

            final Map<String, String> map = new HashMap<>();
            map.put("Game", this.dialog.game.packageId);
            map.put("Time", new SimpleDateFormat("HH").format(new Date()));

            final int totalCount = PrefsManager.getInstance(AppContext.context).getInt("PREF_KEY_GAME_RECOMMEND_SHOW_TOTAL_TIME_PREFIX" + this.dialog.game.packageId, 0);
            // Show counts from 0 to 4 are reported as the number itself, and counts of 5 or more
            // as "Other".
            map.put("Game", this.dialog.game.packageId + "_" + (totalCount < 5 ? String.valueOf(totalCount) : "Other"));

            Analytics.logEvent("Desktop_Recommend_Show", true, map);
        }
    }
}
