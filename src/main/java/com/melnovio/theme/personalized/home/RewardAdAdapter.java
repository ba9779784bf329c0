/*
 * Base for rewarded-video ad adapters: subclasses implement load and call the protected dispatch
 * methods as the ad is shown, clicked, rewarded and closed. Each dispatch first notifies the
 * optional rewardListener, then builds a map of placement name, vendor and ad ids and posts it
 * through AdEventHelper. Show and click events also carry an ad type and go to TridentEventManager
 * with buildInfo(). Reward and close do neither.
 */
package com.melnovio.theme.personalized.home;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public abstract class RewardAdAdapter extends BaseAd {
    /**
     * Set by callers before the ad runs; every dispatch checks it for null, so analytics are still
     * posted when no listener is set.
     */
    public RewardListener rewardListener;

    public RewardAdAdapter(AdConfig config) {
        super(config);
    }

    public interface RewardListener {
        void onClick();

        void onReward(int amount);

        void onClose();

        void onShow();
    }

    public abstract void load();

    /**
     * The listener is notified before the event map is built, so callbacks run even if building
     * the map fails.
     */
    protected final void dispatchShow() {
        if (rewardListener != null) {
            rewardListener.onShow();
        }

        Map<String, String> contentValuesMap = new HashMap<>();
        contentValuesMap.put("placement_name", getConfig().placementName);
        contentValuesMap.put("vendor", getConfig().placement.name);
        contentValuesMap.put("adtype", getConfig().adListener.vendorName);
        AdEventHelper.putAdIds(contentValuesMap, getConfig().ids);
        AdEventHelper.postEvents("ad_show_success", contentValuesMap, 1);
        TridentEventManager.InstanceHolder.getInstance().logTridentEvent("ad_show_success", contentValuesMap, buildInfo());
    }

    /**
     * The debug line is written only when the lowercased vendor name contains "reward".
     */
    protected final void dispatchClick() {
        String curVendorStr = getVendorConfig2().name.toLowerCase();
        if (!TextUtils.isEmpty(curVendorStr) && curVendorStr.contains("reward")) {
            Logger.debug("AutopilotAdClick - " + curVendorStr);
        }
        if (rewardListener != null) {
            rewardListener.onClick();
        }

        // The Autopilot call is wrapped so any Throwable it raises is logged and the click event
        // map is still posted below.
        try {
            AutopilotEventLogger.logAdClick(AutopilotEventLogger.AdType.REWARDED_VIDEO, getVendorConfig2().name);
        } catch (Throwable throwable) {
            ErrorLogger.log(throwable);
        }

        Map<String, String> contentValuesMap = new HashMap<>();
        contentValuesMap.put("placement_name", getConfig().placementName);
        contentValuesMap.put("vendor", getConfig().placement.name);
        contentValuesMap.put("adtype", getConfig().adListener.vendorName);
        AdEventHelper.putAdIds(contentValuesMap, getConfig().ids);
        AdEventHelper.postEvents("ad_click", contentValuesMap, 1);
        TridentEventManager.InstanceHolder.getInstance().logTridentEvent("ad_click", contentValuesMap, buildInfo());
    }

    protected final void dispatchReward() {
        if (rewardListener != null) {
            int amount;
            int max = getConfig().rewardedCoinsMax;
            int min = getConfig().rewardedCoinsMin;
            if (max == min) {
                amount = max;
            } else {
                // Random.nextInt excludes its bound, so the amount runs from min to max - 1. For
                // example, min 10 and max 20 gives 10 to 19. If max is below min, the bound is
                // negative and nextInt throws.
                amount = min + new Random().nextInt(max - min);
            }
            rewardListener.onReward(amount);
        }

        // Unlike show and click, this map has no adtype entry and is not sent to
        // TridentEventManager.
        Map<String, String> contentValuesMap = new HashMap<>();
        contentValuesMap.put("placement_name", getConfig().placementName);
        contentValuesMap.put("vendor", getConfig().placement.name);
        AdEventHelper.putAdIds(contentValuesMap, getConfig().ids);
        AdEventHelper.postEvents("ad_reward", contentValuesMap, 1);
    }

    public void dispatchClose() {
        if (rewardListener != null) {
            rewardListener.onClose();
        }

        Map<String, String> contentValuesMap = new HashMap<>();
        contentValuesMap.put("placement_name", getConfig().placementName);
        contentValuesMap.put("vendor", getConfig().placement.name);
        AdEventHelper.putAdIds(contentValuesMap, getConfig().ids);
        AdEventHelper.postEvents("ad_close", contentValuesMap, 1);
    }

    @Override
    public void destroy() {
        // Cleared before the base cleanup, so later dispatch calls skip the listener but still
        // post their events.
        rewardListener = null;
        super.destroy();
    }

    @Override
    public boolean equals(Object object) {
        // Because of this == object, equality is plain identity, and the null and type checks
        // never change the result.
        return object != null && object instanceof RewardAdAdapter && this == object;
    }
}
