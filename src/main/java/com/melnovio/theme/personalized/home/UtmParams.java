package com.melnovio.theme.personalized.home;

/**
 * The store link that shared text carries, with the campaign parameters that tell installs from
 * shares apart. Callers append further query parameters with "&".
 */
public final class UtmParams {
    private UtmParams() {
    }

    public static String getUtmString() {
        return " https://play.google.com/store/apps/details?id=" + AppContext.getContext().getPackageName()
                + "&utm_source=" + ConfigReader.getString("share", "Share", "UtmSource")
                + "&utm_medium=app";
    }
}
