/*
 * Listens for the system screen-off and screen-on broadcasts and re-sends each as an app broadcast
 * with the action unordered_screen_off or unordered_screen_on. register installs ScreenStateRelay,
 * which forwards each intent to dispatchScreenAction.
 */
package com.melnovio.theme.personalized.home;

import android.content.Intent;
import android.content.IntentFilter;

public class ScreenStateReceiver3 {
    private static final String TAG = ScreenStateReceiver3.class.getSimpleName();

    public static void register() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.setPriority(1000);
        ReceiverRegistry.register(AppContext.getAppContext(), ScreenStateRelay.INSTANCE, intentFilter);
    }

    static final void dispatchScreenAction(Intent intent) {
        // Any other action is dropped.
        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            AppContext.getAppContext().sendBroadcast(new Intent("unordered_screen_off"));
        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            AppContext.getAppContext().sendBroadcast(new Intent("unordered_screen_on"));
        }
    }
}
