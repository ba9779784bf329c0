package net.vallara.internal.h5game;

/**
 * Loads the game page into the game view.
 */
final class StartGameRunnable implements Runnable {
    private final GameView view;

    StartGameRunnable(GameView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.loadGame();
    }
}
