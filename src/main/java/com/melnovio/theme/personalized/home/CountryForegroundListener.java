/*
 * Each time the app comes to the foreground, retries resolver-based detection through the
 * provider's listener while the provider still has no country code.
 */
package com.melnovio.theme.personalized.home;

import android.text.TextUtils;

public final class CountryForegroundListener implements AppStateMonitor.ForegroundListener
{
    final CountryCodeProvider provider;

    public CountryForegroundListener(final CountryCodeProvider provider) {
        this.provider = provider;
    }

    @Override
    public final void onForeground() {
        if (TextUtils.isEmpty((CharSequence)this.provider.countryCode)) {
            this.provider.countryResolver.detect(this.provider.countryListener);
        }
    }
}
