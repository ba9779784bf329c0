/*
 * Callable that returns the cookie string for googleads.g.doubleclick.net from the CookieManager
 * of the owner's context. It returns an empty string when the cookieAccessEnabled flag is off or
 * when no CookieManager is obtained.
 */
package com.melnovio.theme.personalized.home;

import android.webkit.CookieManager;

import com.google.android.gms.ads.internal.zzd;

import java.util.concurrent.Callable;

public final class CookieFetchCallable implements Callable {
    private final zzd owner;

    public CookieFetchCallable(zzd owner) {
        this.owner = owner;
    }

    @Override
    public final Object call() {
        if (SettingsManager.getInstance().get(FeatureFlags.cookieAccessEnabled).booleanValue()) {
            CookieManager cookieManager = AdsRuntime.getWebViewSupport().getCookieManager(this.owner.T.context);
            if (cookieManager != null) {
                return cookieManager.getCookie("googleads.g.doubleclick.net");
            }
        }
        return "";
    }
}
