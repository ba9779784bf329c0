/*
 * Reacts to a click on an AdView2's banner ad: calls the view callback's onShow, marks the holder
 * as shown, and, for vendor names ending in "express" or "banner" (compared lowercased), logs the
 * lib_3 event twice, first with the placement name as a map key, then with no extras.
 */
package com.melnovio.theme.personalized.home;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

final class AdView2ClickListener implements BannerAd.ClickListener {
    final AdView2 adView;

    AdView2ClickListener(AdView2 adView) {
        this.adView = adView;
    }

    @Override
    public void onClick() {
        if (adView.callback != null) {
            adView.callback.onShow();
        }

        adView.holder.shown = true;

        String typeName = adView.holder.ad.getVendorConfig2().name.toLowerCase();
        if (!TextUtils.isEmpty(typeName) && (typeName.endsWith("express") || typeName.endsWith("banner"))) {
            Map<String, Object> extra = new HashMap<>();
            extra.put(adView.holder.ad.getConfig().placementName, "");
            AnalyticsLogger.logEvent("lib_3", extra);
            AnalyticsLogger.logEvent("lib_3", null);
        }
    }
}
