/*
 * Wraps one ad manager built for a slot's ad unit and sends at most one request through it. The
 * constructor registers five listener wrappers with the manager, and all five share one
 * AdEventRelay. startRequest uses the explicit request parameters when they were given, and
 * otherwise the slot config's request. It sets "_skipMediation" on the request, then records the
 * send result and the time. The requested flag is the only guard, so every call after the first
 * returns false.
 */
package com.melnovio.theme.personalized.home;

import android.os.Bundle;

import com.google.android.gms.ads.internal.zza;
import com.google.android.gms.ads.internal.zzal;
import com.google.android.gms.internal.ads.zzahe;
import com.google.android.gms.internal.ads.zzjj;
import com.google.android.gms.internal.ads.zzjn;
import com.google.android.gms.internal.ads.zzke;
import com.google.android.gms.internal.ads.zzkh;
import com.google.android.gms.internal.ads.zzla;
import com.google.android.gms.internal.ads.zzod;
import com.google.android.gms.internal.ads.zzsu;
import com.google.android.gms.internal.ads.zztc;
import com.google.android.gms.internal.ads.zzte;
import com.google.android.gms.internal.ads.zztg;
import com.google.android.gms.internal.ads.zzti;

/**
 * Holds an ad manager for one slot and starts its request once.
 */
public final class AdLoader {
    public zzal adLoader;
    public zzjj requestParams;
    public long requestTime;
    /**
     * Set to true after the first send and never cleared.
     */
    public boolean requested;
    /**
     * Holds the boolean the send call returned; it means something only once requested is true.
     */
    public boolean requestSucceeded;
    private final AdSlotConfig config;
    /**
     * One relay shared by every registered wrapper, so all event kinds arrive in a single object.
     */
    public AdEventRelay eventListener;

    /**
     * Leaves requestParams null, so startRequest falls back to config.adRequest. The manager gets
     * the application context, not sharedData.context itself.
     */
    AdLoader(AdSlotConfig config, AdManagerArgs sharedData) {
        this.config = config;
        adLoader = new zzal(sharedData.context.getApplicationContext(), new zzjn(), config.adUnitId, sharedData.adapterFactory, sharedData.versionInfo, sharedData.dependencies);
        eventListener = new AdEventRelay();
        zza manager = adLoader;
        // Each cast fixes at compile time which overload of S receives the wrapper.
        manager.S((zzkh) new zzsu(eventListener));
        manager.S((zzla) new zztc(eventListener));
        manager.S((zzod) new zzte(eventListener));
        manager.S((zzke) new zztg(eventListener));
        manager.S((zzahe) new zzti(eventListener));
    }

    public AdLoader(AdSlotConfig config, AdManagerArgs sharedData, zzjj requestParams) {
        this(config, sharedData);
        this.requestParams = requestParams;
    }

    /**
     * Returns true only on the call that actually sends. Whether the send succeeded is kept in
     * requestSucceeded, not in the return value.
     */
    public boolean startRequest() {
        if (requested) {
            return false;
        }

        // The edits below apply to the object that prepareRequest returns.
        zzjj request = AdRequestUtils.prepareRequest(requestParams != null ? requestParams : config.adRequest);
        Bundle extras = request.d.getBundle("com.google.ads.mediation.admob.AdMobAdapter");
        // The adapter bundle may be absent; in that case only this step is skipped.
        if (extras != null) {
            extras.putBoolean("_skipMediation", true);
        }

        // There is no null check here. If this line throws, requested stays false and a later call
        // can try again.
        request.yU.putBoolean("_skipMediation", true);

        requestSucceeded = adLoader.Y(request);
        // Set only after the send returns, so an exception from Y also leaves the loader able to
        // retry.
        requested = true;
        requestTime = Services.clock().currentTimeMillis();
        return true;
    }
}
