/*
 * Forwards selected ad events to TridentBridge through a lazily created singleton. The constructor
 * sets up the bridge and decides once whether request events are sampled. It also registers the
 * advertising ID as the customer user id from the worker handler. logTridentEvent flattens vendor
 * and ad ids and maps the event name to show, click or request. Shows and clicks are always
 * reported, but requests only when sampling allowed them. Throwables from the bridge are caught
 * and logged.
 */
package com.melnovio.theme.personalized.home;

import android.text.TextUtils;
import android.util.Pair;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.Map;

import net.vallara.AcbAdsProvider;

public final class TridentEventManager
{


    /**
     * This is static and independent of the singleton, so it works before getInstance, and any
     * failure is logged rather than thrown.
     */
    public static void setTridentEnabled(boolean enabled)
    {
        try {
            TridentBridge.setGdprState(enabled);
        } catch (Throwable t) {
            Logger.error("AcbTridentLogEventManager", "no trident");
        }
    }

    TridentBridge tridentLogger;

    /**
     * This is fixed for the life of the instance, and stays false if construction throws before it
     * is set.
     */
    private boolean samplingAllowed;

    private TridentEventManager()
    {

        try {

            tridentLogger = new TridentBridge(AppContext.getContext());

            float localSamplingRate = AcbAdsProvider.S();

            String[] samplingRatePath = {"global", "trident", "requestSamplingRate"};
            float configSamplingRate;
            if (ConfigFacade.provider == null) {
                configSamplingRate = 0.1F;
            } else {
                configSamplingRate = ConfigFacade.provider.getFloat(samplingRatePath);
            }
            Logger.info("tridentsampling", "sampling   " + localSamplingRate + "  configSampling  " + configSamplingRate);
            // For example, local 0.05 against config 0.1 allows request events, while local 0.2
            // does not. With no config provider the threshold is 0.1.
            samplingAllowed = localSamplingRate < configSamplingRate;


            TridentBridge.initialize(AppContext.getApplication());

            // AdvertisingIdClient.getAdvertisingIdInfo blocks and must not run on the main thread,
            // so the lookup goes to the worker handler. A null info or empty id leaves the
            // customer user id unset.
            ThreadHandlers.InstanceHolder.getInstance().workerHandler.post(new Runnable()
            {
                @Override
                public void run ()
                {
                    try {

                        AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(AppContext.getContext());
                        if (adInfo != null) {
                            String gpAdid = adInfo.getId();
                            if (!TextUtils.isEmpty(gpAdid)) {
                                TridentBridge.setCustomerUserId(gpAdid);
                            }
                        }
                    } catch (Throwable e) {
                        Logger.debug(e.toString());
                    }
                }
            });


        } catch (Throwable t) {
            Logger.error("AcbTridentLogEventManager", "no trident");
        }

    }


    public final static class InstanceHolder
    {
        /**
         * The holder class is initialised on the first getInstance call, so the constructor's
         * setup runs once, at that point.
         */
        private static final TridentEventManager INSTANCE = new TridentEventManager();

        public static TridentEventManager getInstance()
        {
            return INSTANCE;
        }
    }

    public final void logTridentEvent(String acEventName,
                                Map<String, String> acEventParams,
                                EventParams eventParams)
    {
        String adType = acEventParams.get("adtype");
        String rawVendor = acEventParams.get("vendor");
        // This runs outside the try, so a missing vendor entry makes splitVendorType throw to the
        // caller. The vendor is sent as "vendor_type": "XYZNATIVE" becomes "XYZ_NATIVE" and an
        // unrecognised one becomes "_".
        Pair<String, String> vendorPair = AdapterClassResolver.splitVendorType(rawVendor);
        String vendor = vendorPair.first + "_" + vendorPair.second;
        String placement = acEventParams.get("placement_name");
        String id0 = acEventParams.get("id0");
        String id1 = acEventParams.get("id1");
        String id2 = acEventParams.get("id2");
        StringBuilder sb = new StringBuilder();
        // id0 is appended unconditionally, so a missing one shows as the text "null". id1 and id2
        // are added with "_" only when non-empty, giving "a_b" for ids "a" and "b".
        sb.append(id0);
        if (!TextUtils.isEmpty(id1)) {
            sb.append("_");
            sb.append(id1);
        }
        if (!TextUtils.isEmpty(id2)) {
            sb.append("_");
            sb.append(id2);
        }
        String adId = sb.toString();


        try {

            int action = -1;
            // Names become an action code first, so the three adapter events share one
            // "ad_request" report, and any other name gives -1 and reports nothing.
            switch (acEventName) {
                case "ad_show_success":
                    action = 0;
                    break;
                case "ad_click":
                    action = 1;
                    break;
                case "adapter_success":
                    action = 2;
                    break;
                case "adapter_request":
                    action = 3;
                    break;
                case "adapter_failed":
                    action = 4;
                    break;
                default:
                    break;
            }
            switch (action) {
                case 0:
                    if (Logger.isDebuggable()){
                        Logger.debug("AcbTridentLogEventManager", "eventName ====>" + acEventName + "; placementType====>" + adType + "; vendor====>" + vendor + "; placement====>" + placement + "; adid====>" + adId + "; meta====>" + eventParams);
                    }
                    TridentBridge.logAppEvent("ad_show", adType, vendor, placement, adId, eventParams);
                    break;
                case 1:
                    if (Logger.isDebuggable()){
                        Logger.debug("AcbTridentLogEventManager", "eventName ====>" + acEventName + "; placementType====>" + adType + "; vendor====>" + vendor + "; placement====>" + placement + "; adid====>" + adId + "; meta====>" + eventParams);
                    }
                    TridentBridge.logAppEvent("ad_click", adType, vendor, placement, adId, eventParams);
                    break;
                case 2:
                case 3:
                case 4:
                    // 请求类事件只在抽样命中时上报
                    if (samplingAllowed) {
                        if (Logger.isDebuggable()) {
                            Logger.debug("AcbTridentLogEventManager", "eventName ====>" + acEventName + "; placementType====>" + adType + "; vendor====>" + vendor + "; placement====>" + placement + "; adid====>" + adId + "; meta====>" + eventParams);
                        }
                        TridentBridge.logAppEvent("ad_request", adType, vendor, placement, adId, eventParams);
                    }
                    break;
                default:
                    break;
            }
        } catch (Throwable e) {
            Logger.error("AcbTridentLogEventManager", "no trident");

        }

    }


}
