/*
 * Holds one day's horoscope for a zodiac sign, built from the "data" object of a horoscope reply:
 * a tip, five integer ratings and three matching signs. The shared yyyyMMdd formatter also formats
 * the date parameter and cache key in HoroscopeRequest, and ZodiacSign carries the numeric index
 * the service uses for signs in both directions.
 */
package com.melnovio.theme.personalized.home;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public final class HoroscopeData implements ApiResult {

    public final ZodiacSign sign;
    public final Date date;
    public int healthRating;
    public int loveRating;
    public int moneyRating;
    public int overallRating;
    public ZodiacSign careerMatch;
    public ZodiacSign friendshipMatch;
    public ZodiacSign loveMatch;

    public String tip;
    public int careerRating;

    /**
     * Every field is optional: a missing "tip" gives "", a missing "ratings" object leaves all
     * ratings 0, and a missing "matches" object leaves the three matches null.
     */
    HoroscopeData(ZodiacSign zodiacSign, Date date, JSONObject dataObject) {
        this.date = date;
        this.sign = zodiacSign;
        tip = dataObject.optString("tip", "");
        JSONObject ratings = dataObject.optJSONObject("ratings");
        if (ratings != null) {
            this.careerRating = ratings.optInt("Career", 0);
            this.healthRating = ratings.optInt("Health", 0);
            this.loveRating = ratings.optInt("Love", 0);
            this.moneyRating = ratings.optInt("Money", 0);
            this.overallRating = ratings.optInt("Overall", 0);
        }
        JSONObject matches = dataObject.optJSONObject("matches");
        if (matches != null) {
            // A missing match key reads as 0 and so becomes ARIES; an index outside 0 to 11 gives
            // null.
            careerMatch = ZodiacSign.fromIndex(matches.optInt("Career", 0));
            friendshipMatch = ZodiacSign.fromIndex(matches.optInt("Friendship", 0));
            loveMatch = ZodiacSign.fromIndex(matches.optInt("Love", 0));
        }
    }

    /**
     * Produces four-digit year, two-digit month and two-digit day with no separators.
     */
    static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("AcbHoroscopeData: {");
        builder.append("type=").append(sign);
        String dateStr = null;
        // A null date prints as "date=null".
        if (date != null) {
            dateStr = dateFormat.format(date);
        }
        builder.append(", date=" + dateStr);
        builder.append(", careerRatings=" + careerRating);
        builder.append(", healthRatings=" + healthRating);
        builder.append(", loveRatings=" + loveRating);
        builder.append(", moneyRatings=" + moneyRating);
        builder.append(", overallRatings=" + overallRating);
        builder.append(", careerMatches=" + careerMatch);
        builder.append(", friendshipMatches=" + friendshipMatch);
        builder.append(", loveMatches=" + loveMatch);
        builder.append(", tip=" + tip);
        builder.append("}");
        return builder.toString();
    }

    public enum ZodiacSign {
        ARIES(0), TAURUS(1), GEMINI(2), CANCER(3), LEO(4), VIRGO(5), LIBRA(6), SCORPIO(7), SAGITTARIUS(
                8), CAPRICORN(9), AQUARIUS(10), PISCES(11);

        /**
         * The index is sent as the "horo" request parameter and is what fromIndex maps reply
         * values back from.
         */
        private ZodiacSign(int index) {
            this.index = index;
        }

        // index用于网络请求
        public int index;

        /**
         * Inverse of the constructor indices, e.g. 7 gives SCORPIO and 11 gives PISCES; any other
         * value, such as 12 or -1, gives null.
         */
        public static ZodiacSign fromIndex(int index) {
            switch (index) {
                case 0:
                    return ARIES;
                case 1:
                    return TAURUS;
                case 2:
                    return GEMINI;
                case 3:
                    return CANCER;
                case 4:
                    return LEO;
                case 5:
                    return VIRGO;
                case 6:
                    return LIBRA;
                case 7:
                    return SCORPIO;
                case 8:
                    return SAGITTARIUS;
                case 9:
                    return CAPRICORN;
                case 10:
                    return AQUARIUS;
                case 11:
                    return PISCES;
            }
            return null;
        }
    }
}
