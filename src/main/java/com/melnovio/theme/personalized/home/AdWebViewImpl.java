/*
 * Wraps an AdWebView made by WebViewFactory and exposes loading, script execution, listener
 * registration and event dispatch. Every call that touches the page goes through runOnUiThread,
 * which runs the task at once on the main thread or posts it to AdUtils.uiHandler. Event dispatch
 * goes to EventDispatchUtils, which builds script strings and feeds them back through
 * executeJavascript. Listeners are stored wrapped in WebListenerAdapter, so they receive this
 * object rather than the inner view.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;

import com.google.android.gms.internal.ads.zzang;

import java.util.Map;

import javax.annotation.ParametersAreNonnullByDefault;

import org.json.JSONObject;

/**
 * AdWebView implementation
 */
@KeepAnnotation
@ParametersAreNonnullByDefault
public final class AdWebViewImpl implements JsMessageSink, AdWebView2 {
    /**
     * Package-visible so the Runnable tasks can reach the inner view.
     */
    final AdWebView webView;
    private final Context context;

    public AdWebViewImpl(Context context, zzang versionInfo, AdRequestInfo adRequestInfo) throws WebViewCreationException {
        this.context = context;

        // Create the web view
        Services.webViewFactory();
        webView = WebViewFactory.create(
                context,
                AdViewConfig.defaults(),
                "",
                false,
                false,
                adRequestInfo,
                versionInfo,
                null,
                null,
                null,
                new WebViewExtras()
        );

        // The view does not draw itself
        webView.getView().setWillNotDraw(true);
    }

    @Override
    public void setReadyCallback(ReadyCallback callback) {
        // callback.onReady runs when the view's event hub fires its ready listener.
        webView.getEventHub().setReadyListener((ReadyListener) callback::onReady);
    }

    /**
     * On the main thread the task runs inline, synchronously and in call order. From any other
     * thread it is posted and runs later.
     */
    private static void runOnUiThread(Runnable task) {
        SettingsManager.uiThreadUtil();
        if (UiThreadUtil.isMainThread()) {
            task.run();
        } else {
            AdUtils.uiHandler.post(task);
        }
    }

    @Override
    public void destroy() {
        webView.destroy();
    }

    @Override
    public void loadWebScript(String url) {
        // Builds a page whose head holds one script tag; url is inserted as-is into its src
        // attribute.
        String html = String.format(
                "<!DOCTYPE html><html><head><script src=\"%s\"></script></head><body></body></html>",
                url);
        runOnUiThread(new LoadHtmlStringTask(this, html));
    }

    @Override
    public void addGmsgListener(String path, WebViewMessageListener<? super GmsgListenerHost> listener) {
        // Registers a WebListenerAdapter, not the caller's listener; removal must match through
        // the wrapper.
        webView.addListener(path, new WebListenerAdapter(this, listener));
    }

    @Override
    public void dispatchStringEvent(String eventName, String jsonString) {
        EventDispatchUtils.dispatchStringEvent(this, eventName, jsonString);
    }

    @Override
    public void dispatchMapEvent(String eventName, Map<String, ?> params) {
        EventDispatchUtils.dispatchMapEvent(this, eventName, params);
    }

    @Override
    public void dispatchJsonEvent(String eventName, JSONObject json) {
        // Despite its name, this wraps the event in a call to window.AFMA_ReceiveMessage.
        EventDispatchUtils.dispatchAfmaEvent(this, eventName, json);
    }

    @Override
    public AdWebViewClient getWebViewClient() {
        // Returns a new client on each call; nothing is cached.
        return new DefaultAdWebViewClient(this);
    }

    @Override
    public void executeJavascript(String script) {
        runOnUiThread(new EvaluateScriptTask(this, script));
    }

    @Override
    public void loadUrl(String url) {
        runOnUiThread(new LoadWebUrlTask(this, url));
    }

    @Override
    public void loadHtml(String html) {
        runOnUiThread(new LoadHtmlContentTask(this, html));
    }

    @Override
    public void dispatchAfmaEvent(String eventName, JSONObject json) {
        // Despite its name, this calls eventName as a script function with the JSON text as its
        // argument.
        EventDispatchUtils.dispatchJsonEvent(this, eventName, json);
    }

    @Override
    public void removeGmsgListener(String path, WebViewMessageListener<? super GmsgListenerHost> listener) {
        // Removes wrappers whose inner listener equals the given one, because the registry never
        // holds the caller's listener itself.
        webView.removeListenersMatching(path, new ListenerMatcher(listener));
    }
}
