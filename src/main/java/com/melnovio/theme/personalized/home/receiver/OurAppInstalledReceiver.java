/*
 * Logs install-referrer data. `onReceive` hands the intent to a `ReferrerCallback` through the
 * referrer store's `executeOnce`, keyed by "REFERRER_LOGGED". `logReferrer` turns an internal
 * referrer into key/value event parameters.
 */
package com.melnovio.theme.personalized.home.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.ReferrerCallback;
import com.melnovio.theme.personalized.home.PrefsManager;

import java.util.HashMap;
import java.util.Map;

public class OurAppInstalledReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        PrefsManager.getStore(AppContext.STORE_REFERRER).executeOnce(new ReferrerCallback(this, intent), "REFERRER_LOGGED");
    }

    /**
     * The referrer is URL-decoded and split on '&'. Each pair is split at its first '='. Pairs
     * with no '=' and pairs containing "internal" are dropped, and a repeated key keeps its last
     * value. For example, "a=1&internal=x&b=c=d" becomes {a=1, b=c=d}. Referrers without
     * "internal" are not logged, and any exception is swallowed.
     */
    public static void logReferrer(String referrer) {
        if (!TextUtils.isEmpty(referrer)) {
            try {
                String decode = Uri.decode(referrer);
                if ((decode.contains("internal"))) {
                    Map<String, String> map = new HashMap<>();
                    for (String pair : decode.split("&")) {
                        int indexOf = pair.indexOf("=");
                        if (indexOf >= 0 && !pair.contains("internal")) {
                            map.put(pair.substring(0, indexOf),
                                    pair.substring(indexOf + 1, pair.length()));
                        }
                    }
                    Analytics.logEvent("Source_Channel_Internal", true, map);
                }
            } catch (Exception ignored) {
            }
        }
    }
}
