package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The user's region: the SIM's country, else the network's, else the device locale's, as an
 * upper-case ISO 3166 code.
 */
public final class RegionProvider {
    private static final RegionProvider INSTANCE = new RegionProvider();

    public static RegionProvider getInstance() {
        return INSTANCE;
    }

    public String getCountryCode() {
        TelephonyManager telephony = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        String country = null;
        if (telephony != null) {
            country = telephony.getSimCountryIso();
            if (TextUtils.isEmpty(country)) {
                country = telephony.getNetworkCountryIso();
            }
        }
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        return country == null ? "" : country.toUpperCase(Locale.US);
    }
}
