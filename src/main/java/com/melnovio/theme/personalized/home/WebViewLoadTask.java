/*
 * Renders a loaded ad response. If custom rendering is allowed and the session has a custom-render
 * listener, the task hands that listener a zzny built from the base URL and the HTML, then stops.
 * Otherwise, or when that remote call fails, it creates a web view through the owner, attaches
 * click-marking listeners and starts asset loading. The pending load is stored on the session. If
 * the web view cannot be created, a LoadFailureRunnable is posted to the UI handler instead.
 */
package com.melnovio.theme.personalized.home;

import android.os.RemoteException;

import com.google.android.gms.ads.internal.zzi;
import com.google.android.gms.internal.ads.zzny;

public final class WebViewLoadTask implements Runnable {
    final AdRenderer listener;
    final AdLoadRequest loadRequest;
    final zzi owner;
    private final SignalsProvider signals;

    public WebViewLoadTask(zzi zzi, AdLoadRequest adLoadRequest, AdRenderer adRenderer, SignalsProvider signalsProvider) {
        this.owner = zzi;
        this.loadRequest = adLoadRequest;
        this.listener = adRenderer;
        this.signals = signalsProvider;
    }

    @Override
    public final void run() {
        if (this.loadRequest.response.customRenderAllowed && this.owner.T.customRenderedListener != null) {
            String str = null;
            if (this.loadRequest.response.url != null) {
                AdsRuntime.getUiThread();
                str = UiThread.toBaseUrl(this.loadRequest.response.url);
            }
            zzny remoteRequest = new zzny(this.owner, str, this.loadRequest.response.html);
            // renderState is 1 while custom rendering is requested and is set to 0 once the web
            // view path is taken.
            this.owner.T.renderState = 1;
            try {
                this.owner.yU = false;
                this.owner.T.customRenderedListener.onCustomRenderRequested(remoteRequest);
                return;
            } catch (RemoteException e) {
                AdLog.logError("#007 Could not call remote method.", e);
                // After a failed remote call, execution falls through to the web view path below.
                this.owner.yU = true;
            }
        }
        AdWebView webView;
        // The same ClickTracker is shared by the owner's web view setup and both listeners, so a
        // touch or click marks it for reporting.
        ClickTracker trackingUrlsParcel = new ClickTracker(this.owner.T.context, this.listener, this.loadRequest.response.navigationSettings);
        try {
            webView = this.owner.S(this.loadRequest, trackingUrlsParcel, this.listener);
        } catch (WebViewCreationException e2) {
            AdLog.logWarning("Could not obtain webview.", e2);
            UiThread.handler.post(new LoadFailureRunnable(this));
            return;
        }
        webView.setOnTouchListener(new LoadTouchListener(this, trackingUrlsParcel));
        webView.setOnClickListener(new LoadClickListener(this, trackingUrlsParcel));
        this.owner.T.renderState = 0;
        AdSessionState adSessionState = this.owner.T;
        AdsRuntime.getAssetsLoader();
        adSessionState.pendingLoad = AdAssetsLoader.load(this.owner.T.context, this.owner, this.loadRequest, this.owner.T.clickSignals, webView, this.owner.Ju, this.owner, this.signals);
    }
}
