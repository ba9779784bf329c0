/*
 * Tracks whether external power is connected using two broadcast receivers that set or clear a
 * shared flag. Constructing the monitor registers nothing, so the flag changes only after the
 * receivers are registered against the matching filters.
 */
package com.melnovio.theme.personalized.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.concurrent.atomic.AtomicBoolean;

final class PowerStateMonitor {
    static final IntentFilter batteryChangedFilter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
    static final IntentFilter powerConnectedFilter = new IntentFilter("android.intent.action.ACTION_POWER_CONNECTED");
    static final IntentFilter powerDisconnectedFilter = new IntentFilter("android.intent.action.ACTION_POWER_DISCONNECTED");
    final Context context;
    final BroadcastReceiver powerConnectedReceiver;
    final BroadcastReceiver powerDisconnectedReceiver;
    /**
     * Starts false. Being atomic, it can be read and set from several threads without a lock.
     */
    final AtomicBoolean registered;
    /**
     * Stays false until a power-connected broadcast arrives. Each later event overwrites it, so it
     * reflects only the most recent connect or disconnect received.
     */
    boolean powerConnected;

    public PowerStateMonitor(Context context) {
        this.context = context;
        this.powerConnectedReceiver = new BroadcastReceiver() {

            @Override
            public final void onReceive(Context context, Intent intent) {
                powerConnected = true;
            }
        };
        this.powerDisconnectedReceiver = new BroadcastReceiver() {

            @Override
            public final void onReceive(Context context, Intent intent) {
                powerConnected = false;
            }
        };
        registered = new AtomicBoolean(false);
    }
}
