/*
 * Single shared entry point to a HoroscopeModel: it starts fetches, with or without a listener,
 * and reports whether today's four ratings are all at the top value of 5.
 */
package com.melnovio.theme.personalized.home;

public final class HoroscopeController {

    public HoroscopeModel model = new HoroscopeModel();

    private HoroscopeController() {
    }

    /**
     * The instance is created only when Holder is first used, which gives lazy, thread-safe
     * creation without locking.
     */
    public static final class Holder {
        public static final HoroscopeController INSTANCE = new HoroscopeController();
    }

    public final void refresh() {
        model.fetchHoroscope(null);
    }

    public final void refresh(HoroscopeRequest.HoroscopeListener listener) {
        model.fetchHoroscope(listener);
    }

    /**
     * needsRefresh being false guarantees todayHoroscope is non-null, so the later field reads
     * cannot fail; each rating getter may also write its cached value to preferences as a side
     * effect.
     */
    public final boolean isFullyRated() {
        return (!model.needsRefresh())
                && (model.getCareerRating() == 5 || model.todayHoroscope.careerRating == 5)
                && (model.getHealthRating() == 5 || model.todayHoroscope.healthRating == 5)
                && (model.getMoneyRating() == 5 || model.todayHoroscope.moneyRating == 5)
                && (model.getLoveRating() == 5 || model.todayHoroscope.loveRating == 5);
    }
}
