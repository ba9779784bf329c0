/*
 * Forwards SDK calls to a content provider through ProviderCaller3. The constructor stores a
 * Context in a static field that the forwarding calls and the lifecycle callbacks read, so an
 * instance must be created before any of them is used. initialize records the Application in
 * TridentConfig and starts a background handler thread. Only on that first setup does it register
 * activity callbacks that forward activity start and stop events. The setters and logAppEvent pack
 * their arguments into a Bundle under fixed extra keys and send it as a named call.
 */
package com.melnovio.theme.personalized.home;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import net.vallara.trident.inner.TridentProvider;

public final class TridentBridge {

    /**
     * Shared by all instances; each construction overwrites it, so the Context passed last is the
     * one used.
     */
    static Context context;

    public TridentBridge(Context context) {
        this.context = context;
    }

    /**
     * Init TridentSDK at this Application.
     * 初始化SDK
     */
    public static void initialize(final Application application) {
        if (application != null) {
            boolean every = false;
            // An existing handler is kept. A later call with a different Application replaces
            // TridentConfig.application, but every stays false, so nothing is registered and the
            // call only logs that it is already initialized.
            if (TridentConfig.application == null || TridentConfig.application != application) {
                TridentConfig.application = application;
                if (TridentConfig.handler == null) {
                    HandlerThread handlerThread = new HandlerThread("ApTridentConfigThread");
                    handlerThread.start();
                    TridentConfig.handler = new Handler(handlerThread.getLooper());
                    every = true;
                }
            }
            if (!every) {
                Logger3.debug(" already initialize");
            } else {
                // Only the start and stop events are forwarded, and both use the static context
                // rather than the activity passed in.
                application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                        Context context = TridentBridge.context;
                        ProviderCaller3.callProvider(context, TridentProvider.Y(context), "CALL_ON_ACTIVITY_START", null);
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {

                    }

                    @Override
                    public void onActivityPaused(Activity activity) {

                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                        Context context = TridentBridge.context;
                        ProviderCaller3.callProvider(context, TridentProvider.Y(context), "CALL_ON_ACTIVITY_STOP", null);
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {

                    }
                });
            }
        }
    }

    /**
     * Set customer user id.
     * 设置用户id
     *
     * @param customerUserId customer user id.
     */
    public static void setCustomerUserId(String customerUserId) {
        // Puts the id under EXTRA_KEY_CUSTOMER_USERID_VALUE as given and sends it with
        // CALL_SET_CUSTOMER_USERID.
        Bundle output = new Bundle();
        output.putString("EXTRA_KEY_CUSTOMER_USERID_VALUE", customerUserId);
        ProviderCaller3.callProvider(context, TridentProvider.S(context), "CALL_SET_CUSTOMER_USERID", output);
    }

    /**
     * It's GDPR(General Data Protection Regulation) state.
     * 是否设置GDPR规则
     *
     * @param gdprState a boolean value represent customer's GDPR state.
     */
    public static void setGdprState(boolean gdprState) {
        // Sends the flag under EXTRA_KEY_GDPR_STATE_VALUE with CALL_SET_GDPR.
        Bundle output = new Bundle();
        output.putBoolean("EXTRA_KEY_GDPR_STATE_VALUE", gdprState);
        ProviderCaller3.callProvider(context, TridentProvider.S(context), "CALL_SET_GDPR", output);
    }

    /**
     * Log a customer event.
     * 记录事件
     *
     * @param eventName     Customer event name.
     * @param adType        ad type.
     * @param adVendor      ad vendor.
     * @param adPlacement   placement name .
     * @param adName        ad unit id.
     * @param eventMetaData meta data.
     */
    public static void logAppEvent(String eventName, String adType, String adVendor, String adPlacement, String adName, EventParams eventMetaData) {
        EventParams extraData = new EventParams();
        // Sends the event only when all four ad fields are non-empty; otherwise the call does
        // nothing, so an event name without ad data is never sent by this method.
        if (!TextUtils.isEmpty(adType) && !TextUtils.isEmpty(adVendor) && !TextUtils.isEmpty(adPlacement) && !TextUtils.isEmpty(adName)) {
            extraData.put("ad_type", adType);
            extraData.put("ad_vendor", adVendor);
            extraData.put("ad_placement_name", adPlacement);
            extraData.put("ad_unit_id", adName);
            Bundle output = new Bundle();
            output.putString("EXTRA_KEY_EVENT_NAME", eventName);
            // Adds metadata only when it is present and not a NullValue; the four ad fields are
            // always sent separately as the extra JSON.
            if (eventMetaData != null && !((Object) eventMetaData instanceof NullValue)) {
                output.putString("EXTRA_KEY_META_JSON", eventMetaData.toString());
            }
            if (!((Object) extraData instanceof NullValue)) {
                output.putString("EXTRA_KEY_EXTRA_JSON", extraData.toString());
            }
            ProviderCaller3.callProvider(context, TridentProvider.S(context), "CALL_LOG_APP_EVENT", output);
        }
    }

}
