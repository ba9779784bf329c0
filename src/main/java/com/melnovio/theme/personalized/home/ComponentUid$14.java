/*
 * Posted task that asks the callbacks to refresh folder previews.
 */
package com.melnovio.theme.personalized.home;

final class ComponentUid$14 implements Runnable {
    final ComponentUid loader;
    final ComponentUid.ModelCallbacks callbacks;

    ComponentUid$14(ComponentUid componentUid, ComponentUid.ModelCallbacks modelCallbacks) {
        this.loader = componentUid;
        this.callbacks = modelCallbacks;
    }

    @Override
    public final void run() {
        ComponentUid.ModelCallbacks cb = this.loader.getCallbacks();
        // The identity check drops the request if the callbacks were replaced or cleared after the
        // task was posted.
        if (cb != null && this.callbacks == cb) {
            cb.refreshFolderPreviews();
        }
    }
}
