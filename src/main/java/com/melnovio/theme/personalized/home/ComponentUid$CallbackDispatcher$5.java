/*
 * Runnable that stores true under the "recommended.workspace.loaded" preference unless the
 * dispatcher's recommendedLoaded flag is already set.
 */
package com.melnovio.theme.personalized.home;

final class ComponentUid$CallbackDispatcher$5 implements Runnable {
    final ComponentUid.CallbackDispatcher dispatcher;

    ComponentUid$CallbackDispatcher$5(ComponentUid.CallbackDispatcher callbackDispatcher) {
        this.dispatcher = callbackDispatcher;
    }

    @Override
    public final void run() {
        // The flag check and the preference write both happen while holding the dispatcher's
        // monitor.
        synchronized (this.dispatcher) {
            if (!this.dispatcher.recommendedLoaded) {
                PrefsManager.get(AppContext.context).putBoolean("recommended.workspace.loaded", true);
            }
        }
    }
}
