/*
 * Receives the game info response requested by GameHomeManager's constructor and asks the
 * manager's listener to refresh once for every game in the response; an empty games array or an
 * error refreshes nothing.
 */
package com.melnovio.theme.personalized.home;

public final class GameListLoadCallback implements ResultCallback2 {
    final GameHomeManager manager;

    public GameListLoadCallback(GameHomeManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onSuccess(Object object) {
        GameInfo response = (GameInfo) object;
        for (int i = 0; i < response.games.length; i++) {
            new StringBuilder().append("response game : ").append(response.games[i].getId()).append(", ").append(response.games[i].getTitle()).append(", ").append(response.games[i].getChannel());
            if (manager.listener != null) manager.listener.onRefresh();
        }
    }

    @Override
    public final void onError(GameError error) {
    }
}
