/*
 * Holds the app-wide country code and its sources: the SIM, the mobile network, an IP lookup, and
 * a value saved in preferences under "region.countrycode". AcbInitializer fills the context,
 * telephony manager and lookup, and PhoneNumberSubmit reads countryCode when building requests.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public final class RegionDetector {

    private static RegionDetector instance = new RegionDetector();

    public static synchronized RegionDetector getInstance() {
        return instance;
    }

    private RegionDetector() {
    }

    public Context appContext;
    /**
     * Written by the IP lookup reply on the thread that started it and by
     * PhoneNumberSubmit.buildParams on the worker thread.
     */
    public volatile String countryCode;
    public TelephonyManager telephonyManager;
    public IpCountryLocator ipLocator;

    public static String getCountryCode() {
        SharedPreferences pref = AppHolder.getPrefs();
        return pref.getString("region.countrycode", "");
    }

    private static void writeCountryCode(String countryCode) {
        // Empty codes are never written, so a failed detection keeps the last saved value.
        if (!TextUtils.isEmpty(countryCode)) {
            SharedPreferences pref = AppHolder.getPrefs();
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("region.countrycode", countryCode);
            editor.commit();
        }
    }

    static void persistCountryCode(String countryCode) {
        // Persist country code
        writeCountryCode(countryCode);
    }

    public final String detectCountry() {
        String detectedCountryCode = "";
        // The SIM country wins over the network country; without a telephony manager, or with both
        // empty, the result is "" and nothing is saved.
        if (telephonyManager != null) {
            String simCountry = telephonyManager.getSimCountryIso();
            if (!TextUtils.isEmpty(simCountry)) {
                simCountry = simCountry.trim();
                detectedCountryCode = simCountry;
            } else {
                String networkCountry = telephonyManager.getNetworkCountryIso();
                if (!TextUtils.isEmpty(networkCountry)) {
                    networkCountry = networkCountry.trim();
                    detectedCountryCode = networkCountry;
                }
            }
        }
        writeCountryCode(detectedCountryCode);
        return detectedCountryCode;
    }

}
