package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Reads the app's current locale as a resource qualifier code, the form the app's locale list
 * (R.array.f) holds: "pt-rBR" where the list names the region, else the language, e.g. "de".
 */
final class ValueReader {

    private ValueReader() {
    }

    static String resolve() {
        Context context = AppContext.getAppContext();
        Locale locale = DisplayUtils2.getLocale(context);
        String language = locale.getLanguage();
        if (!TextUtils.isEmpty(locale.getCountry())) {
            String regional = language + "-r" + locale.getCountry();
            for (String code : context.getResources().getStringArray(R.array.f)) {
                if (regional.equals(code)) {
                    return regional;
                }
            }
        }
        return language;
    }
}
