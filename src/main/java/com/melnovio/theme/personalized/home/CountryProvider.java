package com.melnovio.theme.personalized.home;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Asks the IP country lookup (IpCountryLocator) for the country; info holds its answer.
 */
public final class CountryProvider {
    public String info;

    /** The lookup answers on the main thread, so it is started there whatever thread asks. */
    public void detect(final Callback callback) {
        new Handler(Looper.getMainLooper()).post(() -> new IpCountryLocator(countryCode -> {
            info = countryCode;
            callback.onCountryDetected(!TextUtils.isEmpty(countryCode), this);
        }).start());
    }

    public interface Callback {
        void onCountryDetected(boolean success, CountryProvider countryProvider);
    }
}
