package com.melnovio.theme.personalized.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Hears the system's minute tick (ACTION_TIME_TICK, which only registered receivers get). */
public abstract class TimeTickListener extends BroadcastReceiver {

    public abstract void onTimeTick();

    @Override
    public void onReceive(Context context, Intent intent) {
        onTimeTick();
    }
}
