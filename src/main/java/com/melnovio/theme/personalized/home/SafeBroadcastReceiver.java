package com.melnovio.theme.personalized.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A receiver whose handling can't crash the app: an exception in handleReceive is logged.
 */
public abstract class SafeBroadcastReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            handleReceive(context, intent);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    protected abstract void handleReceive(Context context, Intent intent);
}
