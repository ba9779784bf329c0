/*
 * Forwards each WebViewEvent's uri to the owner's handleUri and discards the boolean it returns.
 */
package com.melnovio.theme.personalized.home;

/**
 * Event adapter for web view
 */
final class EventAdapter implements WebViewEventObserver {
    private final WebViewHost owner;

    EventAdapter(WebViewHost owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(WebViewEvent event) {
        owner.handleUri(event.uri);
    }
}
