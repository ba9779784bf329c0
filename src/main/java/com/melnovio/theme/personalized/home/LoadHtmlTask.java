/*
 * Runnable that loads HTML into a WebViewHost's webView as text/html in UTF-8, with null base and
 * history URLs.
 */
package com.melnovio.theme.personalized.home;

/**
 * Task for loading HTML content
 */
final class LoadHtmlTask implements Runnable {
    private final WebViewHost owner;
    private final String html;

    LoadHtmlTask(WebViewHost owner, String html) {
        this.owner = owner;
        this.html = html;
    }

    public void run() {
        owner.webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }
}
