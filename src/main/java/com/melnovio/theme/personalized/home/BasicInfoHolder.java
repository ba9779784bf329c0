package com.melnovio.theme.personalized.home;

/**
 * The user's basic horoscope info: the sign chosen on the horoscope page, without which the
 * desktop's horoscope animation does not show.
 */
public final class BasicInfoHolder {

    private BasicInfoHolder() {
    }

    public static boolean shouldShow() {
        return PrefsManager.getInstance(AppContext.HOROSCOPE).contains("user_horoscope");
    }
}
