package com.melnovio.theme.personalized.home;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad service's rewarded-video loader. No ad service runs: no rewarded ad is ever
 * ready, and a loader's load reports failure.
 */
public final class AdLoader3 {
    private AdLoader3() {
    }

    public static void load(String placement) {
    }

    public static void loadAds(String placement) {
    }

    public static List<RewardAdAdapter> getAds(String placement) {
        return new ArrayList<>();
    }

    public static int getReadyCount(String placement) {
        return 0;
    }

    public static void reset(String placement) {
    }

    public static RewardAdLoader create(String placement) {
        return new RewardAdLoader(placement);
    }
}
