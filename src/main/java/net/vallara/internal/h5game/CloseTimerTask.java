package net.vallara.internal.h5game;

/**
 * Runs when the game page has not answered the close button in time: the game exits.
 */
final class CloseTimerTask implements Runnable {
    private final GameView view;

    CloseTimerTask(GameView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.loader = null;
        view.exit();
    }
}
