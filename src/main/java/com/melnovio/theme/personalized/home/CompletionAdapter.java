/*
 * Adapts a ReadyCallback to WebViewEventListener. onComplete ignores the event entirely and calls
 * onReady.
 */
package com.melnovio.theme.personalized.home;

/**
 * Adapter that wraps callback for completion events
 */
final class CompletionAdapter implements WebViewEventListener {
    private final ReadyCallback callback;

    CompletionAdapter(ReadyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onComplete(WebViewEvent event) {
        callback.onReady();
    }
}
