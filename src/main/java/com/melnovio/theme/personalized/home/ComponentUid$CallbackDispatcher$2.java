/*
 * Runnable that adds the captured index as a pending workspace id on the callbacks that the
 * dispatcher resolves.
 */
package com.melnovio.theme.personalized.home;

final class ComponentUid$CallbackDispatcher$2 implements Runnable {
    final ComponentUid.CallbackDispatcher dispatcher;
    final ComponentUid.ModelCallbacks callbacks;
    final int index;

    ComponentUid$CallbackDispatcher$2(ComponentUid.CallbackDispatcher callbackDispatcher, ComponentUid.ModelCallbacks modelCallbacks, int index) {
        this.dispatcher = callbackDispatcher;
        this.callbacks = modelCallbacks;
        this.index = index;
    }

    @Override
    public final void run() {
        ComponentUid.ModelCallbacks rl = this.dispatcher.resolve(this.callbacks);
        // An index of -1001 is never added. In that case the task does nothing, even when the
        // callbacks resolve.
        if (rl != null && this.index != -1001) {
            rl.addPendingWorkspaceId(this.index);
        }
    }
}
