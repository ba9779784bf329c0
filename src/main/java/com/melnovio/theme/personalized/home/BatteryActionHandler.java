package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.content.Intent;

import com.melnovio.theme.personalized.home.battery.BatteryActivity;

/**
 * The notification toolbar's battery button: opens the battery screen.
 */
public final class BatteryActionHandler implements Runnable {
    private final EventDispatcher2 dispatcher;
    private final Context context;

    public BatteryActionHandler(EventDispatcher2 dispatcher, Context context) {
        this.dispatcher = dispatcher;
        this.context = context;
    }

    @Override
    public void run() {
        ActivityLauncher.launch(context, new Intent(context, BatteryActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
