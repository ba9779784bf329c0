/*
 * Relays background-state changes to the ApiManager handler as message id 1 carrying the boxed
 * boolean.
 */
package com.melnovio.theme.personalized.home;

final class BooleanListener implements BackgroundDetector.StateListener {
    private final ApiManager client;

    BooleanListener(ApiManager apiManager) {
        this.client = apiManager;
    }

    @Override
    public final void onStateChanged(boolean z) {
        this.client.handler.sendMessage(this.client.handler.obtainMessage(1, Boolean.valueOf(z)));
    }
}
