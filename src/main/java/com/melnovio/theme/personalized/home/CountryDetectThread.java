/*
 * Runs detection off the caller's thread: it stores the telephony-based code in the provider and,
 * only when that is empty, asks countryResolver to detect with the provider's listener.
 */
package com.melnovio.theme.personalized.home;

import android.text.TextUtils;

public final class CountryDetectThread extends Thread
{
    final CountryCodeProvider provider;

    public CountryDetectThread(final CountryCodeProvider provider) {
        this.provider = provider;
    }

    @Override
    public final void run() {
        this.provider.countryCode = this.provider.detectCountry();
        if (TextUtils.isEmpty((CharSequence)this.provider.countryCode)) {
            this.provider.countryResolver.detect(this.provider.countryListener);
        }
    }
}
