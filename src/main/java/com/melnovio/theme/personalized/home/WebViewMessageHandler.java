/*
 * Message listener that casts the message source to an AdWebView and passes it to the owner's Y,
 * ignoring the map.
 */
package com.melnovio.theme.personalized.home;

import com.google.android.gms.ads.internal.zzi;

import java.util.Map;

public final class WebViewMessageHandler implements WebViewMessageListener {
    private final zzi owner;

    public WebViewMessageHandler(zzi zzi) {
        this.owner = zzi;
    }

    @Override
    public final void onMessage(Object obj, Map map) {
        this.owner.Y((AdWebView) obj);
    }
}
