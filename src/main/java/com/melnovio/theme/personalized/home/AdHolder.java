/*
 * Pairs a request object with a wrapper built around the given event listener, exposing both as
 * public final fields.
 */
package com.melnovio.theme.personalized.home;

import com.google.android.gms.internal.ads.zzahv;
import com.google.android.gms.internal.ads.zzxq;

@KeepAnnotation
public final class AdHolder {
    public final zzxq request;
    public final zzahv wrapper;

    public AdHolder(zzxq request, AdEventListener renderer) {
        this.request = request;
        this.wrapper = new zzahv(renderer);
    }
}
