/*
 * Runnable that resolves the captured callbacks through the dispatcher and, if the result is
 * non-null, starts binding with the number of captured items.
 */
package com.melnovio.theme.personalized.home;

import java.util.ArrayList;

final class ComponentUid$CallbackDispatcher$1 implements Runnable {
    final ComponentUid.CallbackDispatcher dispatcher;
    final ComponentUid.ModelCallbacks callbacks;
    final ArrayList items;

    ComponentUid$CallbackDispatcher$1(ComponentUid.CallbackDispatcher callbackDispatcher, ComponentUid.ModelCallbacks modelCallbacks, ArrayList items) {
        this.dispatcher = callbackDispatcher;
        this.callbacks = modelCallbacks;
        this.items = items;
    }

    @Override
    public final void run() {
        ComponentUid.ModelCallbacks rl = this.dispatcher.resolve(this.callbacks);
        if (rl != null) {
            // The size is read when the task runs, so changes made to the list after posting are
            // counted.
            rl.startBinding(this.items.size());
        }
    }
}
