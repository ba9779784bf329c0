/*
 * Runnable that, when run, passes one stored URL to a WebViewHost's webView.loadUrl.
 */
package com.melnovio.theme.personalized.home;

/**
 * Task for loading URL in web view
 */
final class LoadUrlTask implements Runnable {
    private final WebViewHost owner;
    private final String url;

    LoadUrlTask(WebViewHost owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void run() {
        owner.webView.loadUrl(url);
    }
}
