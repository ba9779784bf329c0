/*
 * Sends ad-click and topic events to a content provider through AutopilotBridge.call, packing the
 * arguments into a Bundle under string keys. Both methods read the static context field, so it
 * must be assigned before either is called. AdType holds the integer codes that logAdClick maps to
 * event names.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import net.vallara.autopilot.core.AutopilotProvider;

public final class AutopilotEventLogger {
    public static final class AdType {
        public static final int NATIVE = 1;
        public static final int INTERSTITIAL = 2;
        public static final int REWARDED_VIDEO  = 3;
        public static final int BANNER = 4;

        /**
         * values hands out a copy, so callers cannot alter this shared array.
         */
        private static final int[] VALUES = {NATIVE, INTERSTITIAL, REWARDED_VIDEO, BANNER};

        public static int[] values() {
            return VALUES.clone();
        }

        protected AdType() {
        }
    }

    public static void logAdClick(int adType, String adNetwork) {
        String adTypeStr = "";
        // An adType outside the four codes leaves adTypeStr empty, and the event is still sent
        // with that empty type.
        switch (adType) {
            case AdType.NATIVE:
                adTypeStr = "ad_click_native";
                break;
            case AdType.INTERSTITIAL:
                adTypeStr = "ad_click_interstitial";
                break;
            case AdType.REWARDED_VIDEO:
                adTypeStr = "ad_click_rewarded_video";
                break;
            case AdType.BANNER:
                adTypeStr = "ad_click_banner";
                break;
        }

        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_KEY_AD_TYPE", adTypeStr);
        bundle.putString("EXTRA_KEY_AD_NETWORK", adNetwork);
        String providerName = AutopilotProvider.S(context);
        AutopilotBridge.call(context, providerName, "CALL_LOG_AD_CLICK", bundle);
    }

    /**
     * An empty or null topicID is reported through ErrorLogger2 and no provider call is made.
     * eventName is passed on unchecked.
     */
    public static void logTopicEvent(String topicID, String eventName) {
        String providerName = null;
        Bundle bundle = new Bundle();

        boolean assertError = false;

        if (TextUtils.isEmpty(topicID)) {
            assertError = true;
            String desc = "topicID must not be null. (topicID: " + topicID + ")";
            ErrorLogger2.report(context, desc); 
        } else {
            bundle.putString("EXTRA_KEY_TOPIC_ID", topicID);
            bundle.putString("EXTRA_KEY_EVENT_NAME", eventName);
            providerName = AutopilotProvider.S(context);
        }
        if (!assertError) {
            AutopilotBridge.call(context, providerName, "CALL_LOG_TOPIC_EVENT", bundle);
        }
    }

    /**
     * Must be set before logAdClick or logTopicEvent runs, since both hand it to AutopilotBridge.
     */
    public static Context context;
    /** The topics config the logger was set up with, and whether it initialises lazily. */
    public static String configFileName;
    public static boolean lazyInitialize;
}
