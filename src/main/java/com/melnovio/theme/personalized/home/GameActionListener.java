/*
 * Callback contract for game events: an enabled check, a refresh, and a game added or removed.
 */
package com.melnovio.theme.personalized.home;

import com.bravoria.gamecenter.Game;

public interface GameActionListener {

    boolean isEnabled();

    void onRefresh();

    void onGameAdded(Game game);

    void onGameRemoved(Game game);
}
