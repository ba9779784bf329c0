/*
 * Runnable that GmsgRegistry submits to AdExecutors.background, one per listener per message. run
 * fetches the registry's reference when it executes, not when the task is created. It then passes
 * that reference and the params to the listener.
 */
package com.melnovio.theme.personalized.home;

import java.util.Map;

/**
 * Task for notifying listeners asynchronously
 */
final class ListenerNotifyTask implements Runnable {
    private final GmsgRegistry owner;
    private final WebViewMessageListener listener;
    private final Map params;

    ListenerNotifyTask(GmsgRegistry owner, WebViewMessageListener listener, Map params) {
        this.owner = owner;
        this.listener = listener;
        this.params = params;
    }

    public void run() {
        listener.onMessage(owner.getReference(), params);
    }
}
