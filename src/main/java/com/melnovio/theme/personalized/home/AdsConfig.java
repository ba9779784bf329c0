package com.melnovio.theme.personalized.home;

import android.content.Context;

/**
 * Stand-in for the ad service's ad-free check. No ad removal is bought or granted here, so no
 * user is ad-free: the placement is set up and finds no ad.
 */
public final class AdsConfig {
    private AdsConfig() {
    }

    public static boolean isAdFree(Context context, boolean checkNewUser) {
        return false;
    }
}
