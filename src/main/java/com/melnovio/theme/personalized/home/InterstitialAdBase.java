/*
 * Base for interstitial ads: subclasses load through performLoad and call handleShow, handleClick
 * and handleClose as the ad is shown, tapped and dismissed. Each handler tells the listener first
 * and then logs analytics. Show and click events are logged only for vendor names ending in
 * interstitial or banner, while close events are posted for every vendor. destroy clears the
 * listener, so later events reach no one.
 */
package com.melnovio.theme.personalized.home;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class InterstitialAdBase extends BaseAd {

    protected final void handleShow() {
        if (listener != null) {
            // Goes through onShown3, whose default forwards to onShown, so implementers may
            // override either one.
            listener.onShown3();
        }

        String simpleType = getVendorConfig2().name.toLowerCase();
        // Lowercased before the suffix test; names that end otherwise skip all show analytics.
        if (!TextUtils.isEmpty(simpleType) && (simpleType.endsWith("interstitial") || simpleType.endsWith("banner"))) {

            Map<String, Object> extras = new HashMap<>();
            extras.put(getConfig().placementName, "");
            // The same event is logged twice: once with the placement name as its only key, and
            // once with no extras.
            AnalyticsLogger.logEvent("lib_2", extras);

            AnalyticsLogger.logEvent("lib_2", (Map<String, Object>) null);

            Map<String, String> extrasMap = new HashMap<>();
            extrasMap.put("placement_name", getConfig().placementName);
            extrasMap.put("vendor", getConfig().placement.name);
            extrasMap.put("adtype", getConfig().adListener.vendorName);
            AdEventHelper.putAdIds(extrasMap, getConfig().ids);
            AdEventHelper.postEvents("ad_show_success", extrasMap, 1);

            TridentEventManager.InstanceHolder.getInstance().logTridentEvent("ad_show_success", extrasMap, buildInfo());

        }
    }

    protected final void handleClick() {
        if (listener != null) {
            listener.onClicked();
        }
        String simpleType = getVendorConfig2().name.toLowerCase();
        if (!TextUtils.isEmpty(simpleType) && (simpleType.endsWith("interstitial") || simpleType.endsWith("banner"))) {
            Logger.debug("AutopilotAdClick - " + simpleType);

            Map<String, Object> extras = new HashMap<>();
            extras.put(getConfig().placementName, "");
            AnalyticsLogger.logEvent("lib_3", extras);

            AnalyticsLogger.logEvent("lib_3", (Map<String, Object>) null);


            Map<String, String> extrasMap = new HashMap<>();
            extrasMap.put("placement_name", getConfig().placementName);
            extrasMap.put("vendor", getConfig().placement.name);
            extrasMap.put("adtype", getConfig().adListener.vendorName);
            AdEventHelper.putAdIds(extrasMap, getConfig().ids);
            AdEventHelper.postEvents("ad_click", extrasMap, 1);

            TridentEventManager.InstanceHolder.getInstance().logTridentEvent("ad_click", extrasMap, buildInfo());

            try {
                // A logger failure here is reported instead of thrown, after the listener has
                // already been told of the click.
                AutopilotEventLogger.logAdClick(AutopilotEventLogger.AdType.INTERSTITIAL, getVendorConfig2().name);
            } catch (Throwable throwable) {
                ErrorLogger.report(throwable);
            }
        }
    }

    protected final void handleClose() {
        if (listener != null) {
            listener.onClosed();
        }
        // Unlike show and click, close is posted for every vendor and carries no adtype field.
        Map<String, String> extrasMap = new HashMap<>();
        extrasMap.put("placement_name", getConfig().placementName);
        extrasMap.put("vendor", getConfig().placement.name);
        AdEventHelper.putAdIds(extrasMap, getConfig().ids);
        AdEventHelper.postEvents("ad_close", extrasMap, 1);
    }

    /**
     * An empty hook that subclasses may override.
     */
    public void onError2(String errorMessage) {

    }

    public InterstitialAdBase(AdConfig config) {
        super(config);
    }


    @Override
    public boolean equals(Object obj) {
        // This amounts to identity: any other instance, even one with the same config, is unequal.
        if (obj != null && obj instanceof InterstitialAdBase) {
            return this == obj;
        }
        return false;
    }

    public AdEventListener listener;

    /**
     * Listener of a shown interstitial. The greeting names its show callback onShown; the default
     * passes onShown3 on to it.
     */
    public static interface AdEventListener {
        default void onShown3() {
            onShown();
        }

        default void onShown() {
        }

        void onClicked();

        void onClosed();
    }

    /**
     * The public entry point; all loading work lives in the subclass's performLoad.
     */
    public void load() {
        performLoad();
    }

    public abstract void performLoad();

    @Override
    public void destroy() {
        super.destroy();
        listener = null;
    }
}
