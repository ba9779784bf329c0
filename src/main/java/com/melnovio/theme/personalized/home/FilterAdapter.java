/*
 * Answers shouldIntercept with the owner's handleUri result, so an event is intercepted exactly
 * when its uri was handled.
 */
package com.melnovio.theme.personalized.home;

/**
 * Adapter for event filtering
 */
final class FilterAdapter implements WebViewEventFilter {
    private final WebViewHost owner;

    FilterAdapter(WebViewHost owner) {
        this.owner = owner;
    }

    @Override
    public boolean shouldIntercept(WebViewEvent event) {
        return owner.handleUri(event.uri);
    }
}
