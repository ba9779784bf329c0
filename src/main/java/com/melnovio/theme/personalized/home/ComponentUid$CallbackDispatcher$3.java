/*
 * Runnable that tells the resolved callbacks the desktop is bound, then clears the dispatcher's
 * pending flag.
 */
package com.melnovio.theme.personalized.home;

final class ComponentUid$CallbackDispatcher$3 implements Runnable {
    final ComponentUid.CallbackDispatcher dispatcher;
    final ComponentUid.ModelCallbacks callbacks;
    final long id;

    ComponentUid$CallbackDispatcher$3(ComponentUid.CallbackDispatcher callbackDispatcher, ComponentUid.ModelCallbacks modelCallbacks, long id) {
        this.dispatcher = callbackDispatcher;
        this.callbacks = modelCallbacks;
        this.id = id;
    }

    @Override
    public final void run() {
        ComponentUid.ModelCallbacks rl = this.dispatcher.resolve(this.callbacks);
        if (rl != null) {
            rl.onDesktopBound();
        }
        // pending is cleared even when the callbacks do not resolve, so the flag cannot stay set
        // because no UI is attached.
        this.dispatcher.pending = false;
    }
}
