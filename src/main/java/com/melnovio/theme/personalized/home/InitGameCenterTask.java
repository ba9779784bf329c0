package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Startup step of the game center: the desktop hears added and removed games, the H5 game
 * host is set up, and each unlock is counted for the desktop game promotion.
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
        ReceiverRegistry.register(application, new IntentHandler() {
            @Override
            public void handleIntent(Context context, Intent intent) {
                GamePromotion.recordUnlockTimes();
            }
        }, new IntentFilter(Intent.ACTION_USER_PRESENT));
    }
}
