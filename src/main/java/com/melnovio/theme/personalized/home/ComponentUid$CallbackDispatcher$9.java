/*
 * Runnable that passes the captured items to onAppsLoaded on the callbacks the dispatcher resolves
 * from the captured ones.
 */
package com.melnovio.theme.personalized.home;

import java.util.ArrayList;

final class ComponentUid$CallbackDispatcher$9 implements Runnable {
    final ComponentUid.CallbackDispatcher dispatcher;
    final ComponentUid.ModelCallbacks callbacks;
    final ArrayList items;

    ComponentUid$CallbackDispatcher$9(ComponentUid.CallbackDispatcher callbackDispatcher, ComponentUid.ModelCallbacks modelCallbacks, ArrayList items) {
        this.dispatcher = callbackDispatcher;
        this.callbacks = modelCallbacks;
        this.items = items;
    }

    @Override
    public final void run() {
        // A null resolution makes the task a no-op, so the loaded apps are not delivered anywhere.
        ComponentUid.ModelCallbacks rl = this.dispatcher.resolve(this.callbacks);
        if (rl != null) {
            rl.onAppsLoaded(this.items);
        }
    }
}
