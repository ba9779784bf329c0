/*
 * Predicate for removeListenersMatching. It selects WebListenerAdapter wrappers whose inner
 * listener equals the target, so a caller can remove by the listener it originally registered.
 */
package com.melnovio.theme.personalized.home;

/**
 * Matcher for finding listeners to remove
 */
final class ListenerMatcher implements MatchPredicate {
    private final WebViewMessageListener target;

    ListenerMatcher(WebViewMessageListener listener) {
        this.target = listener;
    }

    @Override
    public boolean apply(Object obj) {
        // The cast throws for objects that are not WebViewMessageListener; any listener that is
        // not a wrapper never matches.
        WebViewMessageListener candidate = (WebViewMessageListener) obj;
        return candidate instanceof WebListenerAdapter
                && ((WebListenerAdapter) candidate).listener.equals(target);
    }
}
