/*
 * Runnable used by AdWebViewImpl.loadHtml. run loads the HTML as text/html in UTF-8, with null
 * base and history URLs.
 */
package com.melnovio.theme.personalized.home;

/**
 * Task for loading HTML content in AdWebViewImpl
 */
final class LoadHtmlContentTask implements Runnable {
    private final AdWebViewImpl owner;
    private final String html;

    LoadHtmlContentTask(AdWebViewImpl owner, String html) {
        this.owner = owner;
        this.html = html;
    }

    @Override
    public void run() {
        owner.webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }
}
