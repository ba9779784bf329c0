/*
 * Posted task that passes the captured items and user to the callbacks' onItemsRemoved, with an
 * empty second list.
 */
package com.melnovio.theme.personalized.home;

import java.util.ArrayList;

public final class ComponentUid$15 implements Runnable {
    final ComponentUid loader;
    final ArrayList items;
    final ComponentUid.ModelCallbacks callbacks;
    final AppEntry2 user;

    public ComponentUid$15(ComponentUid componentUid, ComponentUid.ModelCallbacks modelCallbacks, ArrayList items, AppEntry2 user) {
        this.loader = componentUid;
        this.callbacks = modelCallbacks;
        this.items = items;
        this.user = user;
    }

    @Override
    public final void run() {
        ComponentUid.ModelCallbacks cb = this.loader.getCallbacks();
        // The task runs only if the captured callbacks are still the loader's current ones.
        // Otherwise the removal is dropped.
        if (cb != null && this.callbacks == cb) {
            cb.onItemsRemoved(this.items, new ArrayList<AppInfo2>(), this.user);
        }
    }
}
