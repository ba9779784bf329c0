package com.melnovio.theme.personalized.home;

/**
 * Remembers the last boost: for 5 minutes after it the phone counts as boosted, and the boost
 * entries go straight to the result page.
 */
public final class BoostChecker {
    static final String PREF_LAST_BOOST = "pref_key_last_boost_time";
    static final long BOOSTED_MILLIS = 5 * 60 * 1000L;

    public static void onBoostLaunched() {
        PrefsManager.getInstance(AppContext.DEFAULT).putLong(PREF_LAST_BOOST, System.currentTimeMillis());
        // The result page's Boost+ card waits five minutes after a boost.
        PrefsManager.getStore(AppContext.STORE_BOOST).putLong("last_boost_plus_used_time", System.currentTimeMillis());
    }

    public static boolean isRecentlyBoosted() {
        final long last = PrefsManager.getInstance(AppContext.DEFAULT).getLong(PREF_LAST_BOOST, 0L);
        return last > 0L && System.currentTimeMillis() - last < BOOSTED_MILLIS;
    }

    public static boolean isBoosted() {
        return isRecentlyBoosted();
    }
}
