package com.melnovio.theme.personalized.home;

import android.app.Application;

/**
 * Stand-in for the ad service's entry point. The ad service is not rebuilt: init starts nothing,
 * and the placements that ask it for ads find none.
 */
public final class AdSdk {
    private AdSdk() {
    }

    /** Sets the consent policy (type, level) for the ads that would load; there are none. */
    public void setPolicy(int type, int level) {
    }

    public void init(Application application) {
    }

    public static final class Holder {
        private static final AdSdk INSTANCE = new AdSdk();

        public static AdSdk getInstance() {
            return INSTANCE;
        }
    }
}
