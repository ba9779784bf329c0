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
        GameHomeManager.getInstance().listener = new LauncherApplication$12(application);
        H5GameManager.init(application);
    }
}
