/*
 * Runnable that AdWebViewImpl.loadUrl hands to runOnUiThread. run passes the stored URL to the
 * owner's webView.loadUrl.
 */
package com.melnovio.theme.personalized.home;

/**
 * Task for loading URL in AdWebViewImpl
 */
final class LoadWebUrlTask implements Runnable {
    private final AdWebViewImpl owner;
    private final String url;

    LoadWebUrlTask(AdWebViewImpl owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    public void run() {
        owner.webView.loadUrl(url);
    }
}
