/*
 * Declares the contract for a renderer that is bound to a view, loads URLs, dispatches events and
 * is paused and destroyed over its lifecycle.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.google.android.gms.internal.ads.zzaiq;

import java.util.Map;

public interface AdRenderer {
    void attachView(View view);

    zzaiq getInfo();

    boolean isReady();

    void pause();

    void destroy();

    void loadUrl(String str);

    String[] filterUrls(String[] strArr);

    void dispatchEvent(String str, Map<String, String> map, int i);
}
