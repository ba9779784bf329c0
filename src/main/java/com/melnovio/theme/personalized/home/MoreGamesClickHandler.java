/*
 * Handles the arrow on the type-35 header. It logs an analytics event and opens GameListActivity
 * from the adapter's context. It then stores in preferences that the game list was opened from
 * search, with isBackGameClicked set to false.
 */
package com.melnovio.theme.personalized.home;

import android.content.Intent;
import android.view.View;

import com.bravoria.gamecenter.GameListActivity;

final class MoreGamesClickHandler implements View.OnClickListener {

    private final SearchAdapter adapter;

    MoreGamesClickHandler(SearchAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        Analytics.logEvent("Game_InSearch_MoreClicked");

        Intent intent = new Intent(adapter.context, GameListActivity.class);
        adapter.context.startActivity(intent);

        PrefsManager prefs = PrefsManager.getInstance(AppContext.context);
        prefs.putBoolean("gameIsOpenFromSearch", true);
        prefs.putBoolean("isBackGameClicked", false);
    }
}
