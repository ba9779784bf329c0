/*
 * Callback for a tapped game, its list position and the game count.
 */
package com.melnovio.theme.personalized.home;

import com.bravoria.gamecenter.Game;

public interface GameCallback {

  void onGameClick(Game game, int position, int gameCount);
}
