/*
 * Runnable that moves to the main thread and there passes the captured list to bindAll as the
 * fourth argument, leaving the first three null.
 */
package com.melnovio.theme.personalized.home;

import java.util.ArrayList;

final class ComponentUid$20 implements Runnable {
    final ComponentUid loader;
    final ComponentUid.ModelCallbacks callbacks;
    final ArrayList items;

    ComponentUid$20(ComponentUid componentUid, ComponentUid.ModelCallbacks modelCallbacks, ArrayList items) {
        this.loader = componentUid;
        this.callbacks = modelCallbacks;
        this.items = items;
    }

    @Override
    public final void run() {
        // The callbacks check happens on the main thread when the inner task runs, not when this
        // outer task runs.
        ThreadUtils.runOnMain(new Runnable() {
            @Override
            public final void run() {
                ComponentUid.ModelCallbacks cb = ComponentUid$20.this.loader.getCallbacks();
                if (ComponentUid$20.this.callbacks == cb && cb != null) {
                    ComponentUid$20.this.callbacks.bindAll(null, null, null, ComponentUid$20.this.items);
                }
            }
        });
    }
}
