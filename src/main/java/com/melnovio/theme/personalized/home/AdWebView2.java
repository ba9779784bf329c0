package com.melnovio.theme.personalized.home;

/**
 * Ad web view that loads scripts, URLs and HTML.
 */
public interface AdWebView2 extends GmsgListenerHost {
    void destroy();

    AdWebViewClient getWebViewClient();

    void loadUrl(String url);

    void loadHtml(String html);

    /**
     * Takes the URL of a script, not of a page.
     */
    void loadWebScript(String scriptUrl);

    void setReadyCallback(ReadyCallback callback);
}
