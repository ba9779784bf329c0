package com.melnovio.theme.personalized.home;

/**
 * Startup step of the game center: the desktop hears added and removed games, and the H5 game
 * host is set up.
 */
final class InitGameCenterTask implements Runnable {
    private final LauncherApplication application;

    InitGameCenterTask(LauncherApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        // The H5 host first: the game center asks the game server for its list when it is made.
        H5GameManager.init(application);
        GameHomeManager.getInstance().listener = new LauncherApplication$12(application);
    }
}
