/*
 * Closes the game when the main page fails to load, by notifying the view's close listener on the
 * view's thread.
 */
package net.vallara.internal.h5game;

import com.melnovio.theme.personalized.home.GameError;

final class ErrorCloseTask implements Runnable {
    final GameView gameView;
    final GameError error;

    @Override
    public final void run() {
        gameView.getGamePlay();
        GameView.OnCloseListener listener = gameView.closeListener;
        // A view with no close listener set ignores the failure.
        if (listener != null) {
            listener.onClosed();
        }
    }

    ErrorCloseTask(GameView gameView, GameError error) {
        this.gameView = gameView;
        this.error = error;
    }
}
