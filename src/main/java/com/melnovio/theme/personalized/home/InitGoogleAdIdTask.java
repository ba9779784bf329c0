package com.melnovio.theme.personalized.home;

import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Startup (background): reads the Google advertising id, which the lookup blocks for. The id of a
 * user who limits ad tracking is not kept. Without Play services the lookup fails and the id stays
 * empty.
 */
final class InitGoogleAdIdTask implements Runnable {
    /** The advertising id, "" until read or when it can't be had. */
    static volatile String googleAdId = "";

    private final LauncherApplication application;

    InitGoogleAdIdTask(LauncherApplication application) {
        this.application = application;
    }

    @Override
    public final void run() {
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(application);
            if (info != null && !info.isLimitAdTrackingEnabled() && !TextUtils.isEmpty(info.getId())) {
                googleAdId = info.getId();
            }
        } catch (Exception e) {
            Logger.debug("InitGoogleAdId", "no advertising id: " + e);
        }
    }
}
