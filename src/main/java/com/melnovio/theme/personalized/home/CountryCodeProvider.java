/*
 * Holds one process-wide country code, filled from SIM or network ISO codes, a country resolver's
 * result, or the default locale. detectCountry reads the telephony codes and saves any non-empty
 * result through PrefsUtils. getCountryCode calls it lazily and upper-cases what it returns.
 * countryListener runs on a new thread after a successful resolver lookup, and a non-empty
 * telephony code overrides the resolved country before saving. countryCode is volatile because
 * these threads write it while others read it.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

public final class CountryCodeProvider {
    private static final CountryCodeProvider INSTANCE;
    public CountryProvider countryResolver;
    CountryProvider.Callback countryListener;
    public TelephonyManager telephonyManager;
    public Context context;
    public volatile String countryCode;

    private CountryCodeProvider() {
        this.countryListener = new CountryProvider.Callback() {
            @Override
            public final void onCountryDetected(final boolean b, final CountryProvider countryProvider) {
                // When the flag is false, nothing changes.
                if (b) {
                    new Thread() {
                        @Override
                        public final void run() {
                            final String country = PrefsUtils.readCountry(countryProvider.info);
                            // Only a non-empty country that differs from the current one triggers
                            // an update; the comparison uses the raw value, before upper-casing.
                            if (!TextUtils.isEmpty((CharSequence)country) && !TextUtils.equals((CharSequence)country, (CharSequence)countryCode)) {
                                countryCode = country.toUpperCase();
                                final String detected = CountryCodeProvider.this.detectCountry();
                                if (!TextUtils.isEmpty((CharSequence)detected)) {
                                    countryCode = detected;
                                }
                                saveCountry(countryCode);
                            }
                        }
                    }.start();
                }
            }
        };
    }

    public static synchronized CountryCodeProvider getInstance() {
        return CountryCodeProvider.INSTANCE;
    }

    private void saveCountry(final String country) {
        if (!TextUtils.isEmpty((CharSequence)country)) {
            PrefsUtils.setCountry(this.context, country);
        }
    }

    /**
     * Prefers the SIM country, then the network country, else empty; the result is trimmed but not
     * upper-cased, and it is empty when telephonyManager is null.
     */
    final String detectCountry() {
        String empty = "";
        String country;
        if (this.telephonyManager == null) {
            country = empty;
        } else {
            final String simCountryIso = this.telephonyManager.getSimCountryIso();
            if (!TextUtils.isEmpty((CharSequence)simCountryIso)) {
                country = this.telephonyManager.getSimCountryIso().trim();
            }
            else {
                final String networkCountryIso = this.telephonyManager.getNetworkCountryIso();
                if (!TextUtils.isEmpty((CharSequence)networkCountryIso)) {
                    country = this.telephonyManager.getNetworkCountryIso().trim();
                }
                else {
                    country = "";
                }
            }
        }
        this.saveCountry(country);
        return country;
    }

    final String getCountryCode() {
        if (TextUtils.isEmpty((CharSequence)this.countryCode)) {
            this.countryCode = this.detectCountry();
        }
        String countryCode = this.countryCode;
        if (TextUtils.isEmpty((CharSequence)countryCode)) {
            countryCode = Locale.getDefault().getCountry().trim();
        }
        // The default locale's country is the last resort and can itself be empty; for example,
        // SIM "us" returns "US".
        return countryCode.toUpperCase();
    }

    static {
        INSTANCE = new CountryCodeProvider();
    }
}
