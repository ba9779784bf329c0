/*
 * Posted task that passes the captured items to the callbacks' onAppsUpdated.
 */
package com.melnovio.theme.personalized.home;

import java.util.ArrayList;

public final class ComponentUid$16 implements Runnable {
    final ComponentUid loader;
    final ArrayList items;
    final ComponentUid.ModelCallbacks callbacks;

    public ComponentUid$16(ComponentUid componentUid, ComponentUid.ModelCallbacks modelCallbacks, ArrayList items) {
        this.loader = componentUid;
        this.callbacks = modelCallbacks;
        this.items = items;
    }

    @Override
    public final void run() {
        ComponentUid.ModelCallbacks cb = this.loader.getCallbacks();
        // This is skipped when the loader's callbacks are null or are no longer the ones captured
        // at posting time.
        if (cb != null && this.callbacks == cb) {
            cb.onAppsUpdated(this.items);
        }
    }
}
