/*
 * Runnable that passes the captured items to onAppsUpdated on the callbacks the dispatcher
 * resolves. It does nothing when they resolve to null.
 */
package com.melnovio.theme.personalized.home;

import android.os.SystemClock;

import java.util.ArrayList;

final class ComponentUid$CallbackDispatcher$4 implements Runnable {
    final ComponentUid.CallbackDispatcher dispatcher;
    final ComponentUid.ModelCallbacks callbacks;
    final ArrayList items;

    ComponentUid$CallbackDispatcher$4(ComponentUid.CallbackDispatcher callbackDispatcher, ComponentUid.ModelCallbacks modelCallbacks, ArrayList items) {
        this.dispatcher = callbackDispatcher;
        this.callbacks = modelCallbacks;
        this.items = items;
    }

    @Override
    public final void run() {
        SystemClock.uptimeMillis();
        ComponentUid.ModelCallbacks rl = this.dispatcher.resolve(this.callbacks);
        if (rl != null) {
            rl.onAppsUpdated(this.items);
        }
    }
}
