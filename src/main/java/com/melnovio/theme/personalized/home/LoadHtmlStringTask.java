/*
 * Runnable used by AdWebViewImpl.loadWebScript. run loads the generated page as text/html in
 * UTF-8, with no base URL.
 */
package com.melnovio.theme.personalized.home;

/**
 * Task for loading HTML string in AdWebViewImpl
 */
final class LoadHtmlStringTask implements Runnable {
    private final AdWebViewImpl owner;
    private final String html;

    LoadHtmlStringTask(AdWebViewImpl owner, String html) {
        this.owner = owner;
        this.html = html;
    }

    public void run() {
        owner.webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }
}
