/*
 * Holds today's horoscope and caches its four ratings in preferences for one day and one sign.
 * fetchHoroscope requests data for the user's saved sign and stores the result in todayHoroscope.
 * The rating getters first read a stored value and fall back to todayHoroscope when it is missing.
 * needsRefresh tells callers when the held data is stale. Once a rating is stored, it stays fixed
 * until the day or the saved sign changes, even if todayHoroscope is replaced.
 */
package com.melnovio.theme.personalized.home;

import android.content.SharedPreferences;
import android.text.format.DateUtils;

import java.util.Date;

public final class HoroscopeModel {
    private final String TAG = "HoroscopeModel";

    /**
     * Null until the first successful fetch; only the success callback in fetchHoroscope sets it.
     */
    public HoroscopeData todayHoroscope;

    /**
     * The lottery preferences hold the cached ratings, their refresh time and sign, and the guide
     * display count.
     */
    public PrefsManager prefs = PrefsManager.getInstance(AppContext.LOTTERY_PREFS);
    private static String refreshTimeKey = "pref_horoscope_lottery_ratings_refresh_time";
    private static String ratingsPrefix = "pref_horoscope_lottery_ratings_prefix";
    private static String ratingsSignKey = "pref_horoscope_lottery_ratings_sign";
    public static String guideShowTimesKey = "pref_horoscope_lottery_guide_view_show_times";

    HoroscopeModel() {
    }

    /**
     * The sign index comes from the horoscope preferences and defaults to 0, the request is for
     * the current time, and the listener may be null.
     */
    final void fetchHoroscope(final HoroscopeRequest.HoroscopeListener listener) {
        new HoroscopeRequest(
                HoroscopeData.ZodiacSign.fromIndex(
                        PrefsManager.getInstance(AppContext.HOROSCOPE_PREFS).getInt("user_horoscope", 0)),
                new Date(System.currentTimeMillis()),
                new HoroscopeRequest.HoroscopeListener() {
                    @Override
                    public final void onHoroscope(HoroscopeData data) {
                        // Stored before the caller is notified, so a listener that reads the model
                        // already sees the new data.
                        todayHoroscope = data;
                        if (listener != null) {
                            listener.onHoroscope(data);
                        }
                    }

                    @Override
                    public final void onError(AcbError error) {
                        new StringBuilder("initTodayAcbHoroscopeData() failure error: ").append(error.toString());
                        if (listener != null) {
                            listener.onError(error);
                        }
                    }
                }).start();
    }

    /**
     * Stale when nothing has been fetched, when the data's date is not today, or when the data's
     * sign differs from the saved sign.
     */
    public final boolean needsRefresh() {
        return todayHoroscope == null
                || !DateUtils.isToday(todayHoroscope.date.getTime())
                || todayHoroscope.sign.index != PrefsManager.getInstance(AppContext.HOROSCOPE_PREFS)
                .getInt("user_horoscope", 0);
    }

    /**
     * Returns 0 when the count has never been written.
     */
    public final int getGuideShowTimes() {
        return prefs.getInt(guideShowTimesKey, 0);
    }

    /**
     * For example, on the first call of a day the refresh time is old, so nothing is read; if
     * todayHoroscope.careerRating is 4, clearRatings resets all four slots and stamps the time and
     * sign, then 4 is stored and returned. A later call the same day reads 4 back. The result is
     * -1 when nothing is stored and no data is held.
     */
    public final int getCareerRating() {
        int rating = -1;
        if (isRatingsFresh()) {
            rating = getTodayRating("career");
        }

        // The null check also protects clearRatings, which reads todayHoroscope.sign.
        if (rating == -1 && todayHoroscope != null) {
            rating = todayHoroscope.careerRating;
            clearRatings();
            setTodayRating("career", rating);
        }
        return rating;
    }

    /**
     * Same lookup and fallback as getCareerRating; because clearRatings only resets when the cache
     * is stale, it leaves ratings stored earlier today untouched.
     */
    public final int getHealthRating() {
        int rating = -1;
        if (isRatingsFresh()) {
            rating = getTodayRating("health");
        }

        if (rating == -1 && todayHoroscope != null) {
            rating = todayHoroscope.healthRating;
            clearRatings();
            setTodayRating("health", rating);
        }
        return rating;
    }

    public final int getLoveRating() {
        int rating = -1;
        if (isRatingsFresh()) {
            rating = getTodayRating("love");
        }

        if (rating == -1 && todayHoroscope != null) {
            rating = todayHoroscope.loveRating;

            clearRatings();

            setTodayRating("love", rating);
        }
        return rating;
    }

    public final int getMoneyRating() {
        int rating = -1;
        if (isRatingsFresh()) {
            rating = getTodayRating("money");
        }

        if (rating == -1 && todayHoroscope != null) {
            rating = todayHoroscope.moneyRating;
            clearRatings();
            setTodayRating("money", rating);
        }
        return rating;
    }

    /**
     * Returns -1 for a type that has not been stored.
     */
    public final int getTodayRating(String type) {
        return prefs.getInt(ratingsPrefix + type, -1);
    }

    public final void setTodayRating(String type, int value) {
        prefs.putInt(ratingsPrefix + type, value);
    }

    // Resets all stored ratings once a new day has started or another sign is saved.
    private void clearRatings() {
        // The reset happens only when the cache is stale, so within one day each type is filled
        // the first time it is asked for and then kept.
        if (!isRatingsFresh()) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(ratingsPrefix + "career", -1);
            editor.putInt(ratingsPrefix + "health", -1);
            editor.putInt(ratingsPrefix + "money", -1);
            editor.putInt(ratingsPrefix + "love", -1);
            editor.apply();

            // The time and sign are written after the reset, so the next freshness check passes
            // for the rest of the day; the sign stored is the data's sign, which is compared with
            // the saved sign later.
            prefs.putLong(refreshTimeKey, System.currentTimeMillis());
            prefs.putInt(ratingsSignKey, todayHoroscope.sign.index);
        }
    }

    private boolean isRatingsFresh() {
        // The refresh time defaults to 0 when it has never been written. Ratings stored for
        // another sign than the saved one are not fresh; without a stored sign they count as its.
        int sign = PrefsManager.getInstance(AppContext.HOROSCOPE_PREFS).getInt("user_horoscope", 0);
        return DayUtils.isSameDay(prefs.getLong(refreshTimeKey, 0L), System.currentTimeMillis())
                && prefs.getInt(ratingsSignKey, sign) == sign;
    }
}
