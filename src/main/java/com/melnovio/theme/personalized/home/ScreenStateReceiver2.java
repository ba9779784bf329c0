/*
 * Forwards screen events to a SearchBar. The "unordered_screen_off" action calls stopTrending, the
 * system USER_PRESENT action calls startTrending, and any other action is ignored.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.content.Intent;

import com.melnovio.theme.personalized.home.desktop.search.SearchBar;

public final class ScreenStateReceiver2 implements IntentHandler {
    private final SearchBar searchBar;

    @Override
    public final void handleIntent(Context context, Intent intent) {
        String action = intent.getAction();
        if ("unordered_screen_off".equals(action)) {
            searchBar.stopTrending();
        } else if ("android.intent.action.USER_PRESENT".equals(action)) {
            searchBar.startTrending();
        }
    }

    public ScreenStateReceiver2(SearchBar searchBar) {
        this.searchBar = searchBar;
    }
}
