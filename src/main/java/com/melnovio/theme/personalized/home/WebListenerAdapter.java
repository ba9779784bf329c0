/*
 * Wraps a listener registered through AdWebViewImpl so that it receives that AdWebViewImpl, not
 * the reference the registry passes in. The map is forwarded unchanged. The listener field is
 * package-visible so ListenerMatcher can compare it.
 */
package com.melnovio.theme.personalized.home;

import java.util.Map;

/**
 * Adapter for web message listeners
 */
final class WebListenerAdapter implements WebViewMessageListener {
    private final AdWebViewImpl webView;
    final WebViewMessageListener<? super GmsgListenerHost> listener;

    public WebListenerAdapter(AdWebViewImpl webView, WebViewMessageListener listener) {
        this.webView = webView;
        this.listener = listener;
    }

    @Override
    public void onMessage(Object obj, Map map) {
        listener.onMessage(webView, map);
    }
}
