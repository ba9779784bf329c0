package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * The notification toolbar's mobile data button: apps can't switch mobile data themselves, so it
 * opens the system's mobile network settings.
 */
public final class DataActionHandler implements Runnable {
    private final EventDispatcher2 dispatcher;
    private final Context context;

    public DataActionHandler(EventDispatcher2 dispatcher, Context context) {
        this.dispatcher = dispatcher;
        this.context = context;
    }

    @Override
    public void run() {
        ActivityLauncher.launch(context, new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
