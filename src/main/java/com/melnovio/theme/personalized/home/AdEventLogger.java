/*
 * Translates internal ad lifecycle event names into Firebase events, each carrying a single string
 * parameter. logEvent picks the Firebase event name and parameter key, and builds the value with
 * buildEventParams or joinParams. It then hands the result to logFirebaseEvent. logFirebaseEvent
 * checks the name, key and value against length, prefix, reserved-name and character rules. It
 * throws AssertionError in debuggable builds, drops the event silently in other builds, and
 * otherwise sends according to the configured analytics level. Nothing is sent while
 * EventBus2.firebase is null.
 */
package com.melnovio.theme.personalized.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 广告中的各种类型的事件监控，
 * 基于事件的名称分别执行对应的逻辑处理
 */
public final class AdEventLogger
{

    /**
     * These are exact, case-sensitive names that isCustomEvent rejects, so an event named like any
     * of them never qualifies for sending.
     */
    private static final String[] reservedEventNames = {
            "ad_activeview",
            "ad_click",
            "ad_exposure",
            "ad_impression",
            "ad_query",
            "adunit_exposure",
            "app_clear_data",
            "app_uninstall",
            "app_update",
            "error",
            "first_open",
            "first_visit",
            "in_app_purchase",
            "notification_dismiss",
            "notification_foreground",
            "notification_open",
            "notification_receive",
            "os_update",
            "screen_view",
            "session_start",
            "user_engagement",
    };

    /**
     * Builds a "$&"-separated value in a fixed order: placement, vendor code, ad id hash, reason,
     * reason description, elapsed time, UI tag. Empty fields are skipped without leaving a
     * separator. Each field after the first adds its own leading "$&", so an empty placement makes
     * the result start with "$&".
     */
    private static String buildEventParams (Map<String, String> params)
    {
        StringBuilder eventBuilder = new StringBuilder();

        String placement = params.get("placement_name");
        String vendor = params.get("vendor");
        // The non-empty ids are joined with "@#" before hashing. Ids "a" and "b" hash the text
        // "a@#b", and "a" with an empty id1 and id2 "c" hashes "a@#c".
        String adId = AesCrypto.md5(new StringBuffer()
                .append(TextUtils.isEmpty(params.get("id0")) ? "" : params.get("id0"))
                .append(TextUtils.isEmpty(params.get("id1")) ? "" : "@#")
                .append(TextUtils.isEmpty(params.get("id1")) ? "" : params.get("id1"))
                .append(TextUtils.isEmpty(params.get("id2")) ? "" : "@#")
                .append(TextUtils.isEmpty(params.get("id2")) ? "" : params.get("id2"))
                .toString());
        String reason = params.get("reason");
        String reasonDescription = params.get("reason_description");
        String elapsedTime = params.get("elapsed_time");
        String uiTag = params.get("ui_tag");


        if (!TextUtils.isEmpty(placement)) {
            // Placements of 30 or more characters are cut to their first 30.
            eventBuilder.append(placement.length() >= 30 ? placement.substring(0, 30) : placement);
        }
        if (!TextUtils.isEmpty(vendor)) {
            // The vendor is looked up lowercased in ConfigFacade.values. A vendor without an entry
            // is written with the value stored under "other".
            if (ConfigFacade.values.containsKey(vendor.toLowerCase())) {
                eventBuilder.append("$&").append(ConfigFacade.values.get(vendor.toLowerCase()));
            } else {
                eventBuilder.append("$&").append(ConfigFacade.values.get("other"));
            }
        }
        if (!TextUtils.isEmpty(adId)) {
            // Only the last 10 characters of the hash are kept; a hash shorter than 10 characters
            // would make substring throw.
            eventBuilder.append("$&").append(adId.substring(adId.length() - 10, adId.length()));
        }
        if (!TextUtils.isEmpty(reason)) {
            eventBuilder.append("$&").append(reason);
        }
        if (!TextUtils.isEmpty(reasonDescription)) {
            eventBuilder.append("$&").append(reasonDescription);
        }
        if (!TextUtils.isEmpty(elapsedTime)) {
            eventBuilder.append("$&").append(elapsedTime);
        }
        if (!TextUtils.isEmpty(uiTag)) {
            // A UI tag equal to the placement, ignoring case, is written as "0" instead of
            // repeating the placement.
            if (uiTag.equalsIgnoreCase(placement)) {
                eventBuilder.append("$&").append("0");
            } else {
                eventBuilder.append("$&").append(uiTag);
            }
        }
        return eventBuilder.toString();
    }

    @SuppressLint("MissingPermission")
    public static void logFirebaseEvent(String event, String param, String value)
    {
        Bundle bundle = new Bundle();
        // The bundle holds just this one key and value. It is built before the Firebase check but
        // used only after validation passes.
        bundle.putString(param, value);

        if (EventBus2.firebase == null) {
            return;
        }

        // Event names and keys may contain only ASCII letters, digits and underscores, and the key
        // must start with a letter. matchPrefix reads the key's first character, so an empty key
        // throws StringIndexOutOfBoundsException here before any rule is checked.
        Pattern pattern = Pattern.compile("^[0-9a-zA-Z_]+$");
        Matcher matcher = pattern.matcher(event);
        Matcher paramMatcher = pattern.matcher(param);
        Matcher matchPrefix = Pattern.compile("^[a-zA-Z]+$").matcher(param.substring(0, 1));


        boolean isQualified = false;


        // Both branches apply the same seven rules in the same order. Debuggable builds fail fast
        // with an AssertionError naming the first broken rule. Other builds leave isQualified
        // false and reach the "exceed firebase limit" log.
        if (Logger.isDebuggable()) {


            if (event.length() > 40) {
                throw new AssertionError("firebase event name is > 40 character");

            } else if (param.length() > 40) {
                throw new AssertionError("firebase key name is > 40 character");

            } else if (value.length() > 100) {
                throw new AssertionError("firebase value is > 100 character");

            } else if (event.startsWith("FixBaseX") || event.startsWith("GoGeLyz") || event.startsWith("GAI")) {
                throw new AssertionError("firebase event name is begin with FixBaseX or GoGeLyz or GAI");

            } else if (!isCustomEvent(event)) {
                throw new AssertionError("firebase event name is user google event " + event);

            } else if (!matchPrefix.matches()) {
                throw new AssertionError("firebase key name is not english letter");

            } else if (!matcher.matches() || !paramMatcher.matches()) {
                throw new AssertionError("firebase event or key name is 0-9 or a-z or A-Z or _");

            } else {
                isQualified = true;

            }


        } else {
            // The empty branches make a failed rule simply end the chain; only passing every rule
            // reaches isQualified = true.
            if (event.length() > 40) {

            } else if (param.length() > 40) {

            } else if (value.length() > 100) {

            } else if (event.startsWith("FixBaseX") || event.startsWith("GoGeLyz") || event.startsWith("GAI")) {

            } else if (!isCustomEvent(event)) {

            } else if (!matchPrefix.matches()) {

            } else if (!matcher.matches() || !paramMatcher.matches()) {

            } else {
                isQualified = true;
            }

        }
        if (isQualified) {

            // A level set in config under global/analytics/analyticsLevel wins. An empty config
            // value falls back to the level from EventBus2.Settings.
            String samplingRate = ConfigFacade.getString("", new String[]{"global", "analytics", "analyticsLevel"});
            String analyticsLevel = TextUtils.isEmpty(samplingRate) ? EventBus2.Settings.getInstance().getLevel() : samplingRate;

            // "none" only logs locally, and "info" sends just events whose names start with
            // "AcbAds_Info_". "debug" sends everything, and any other level neither logs nor
            // sends.
            switch (analyticsLevel) {
                case "none":
                    Logger.debug("flurryModify_firebase", "eventName ====>" + event + "; keyName====>" + param + "; value====>" + value);

                    break;
                case "info":
                    if (event.startsWith("AcbAds_Info_")) {
                        Logger.debug("flurryModify_firebase", "eventName ====>" + event + "; keyName====>" + param + "; value====>" + value);
                        EventBus2.firebase.onEvent(event, bundle);
                    }
                    break;
                case "debug":
                    Logger.debug("flurryModify_firebase", "eventName ====>" + event + "; keyName====>" + param + "; value====>" + value);
                    EventBus2.firebase.onEvent(event, bundle);
                    break;
            }
        } else {
            Logger.debug("flurryModify_firebase", "this data is exceed firebase limit");
        }
    }

    /**
     * Joins the values of the given keys in order with "$&"; a key missing from the map adds
     * nothing, not even a separator. For keys placement_name, vendor and ui_tag with only
     * placement "P" and ui_tag "T" present, the result is "P$&T".
     */
    private static String joinParams(Map<String, String> params, List<String> keys)
    {
        StringBuilder builder = new StringBuilder();
        for (String key : keys) {
            if (builder.length() != 0) {
                builder.append(params.containsKey(key) ? "$&" : "");
            }
            builder.append(params.containsKey(key) ? params.get(key) : "");
        }
        return builder.toString();
    }

    /**
     * Each recognised name maps to a Firebase event name plus a parameter key, and names not
     * listed are ignored. Several internal events share one Firebase event name, such as
     * AcbAdEvent_AppLoadAd, and are told apart only by the key.
     */
    public static void logEvent (String name, final Map<String, String> params)
    {
        switch (name) {
            case "ad_load":
                logFirebaseEvent("AcbAdEvent_AppLoadAd", "load", buildEventParams(params));
                break;
            case "ad_load_cancel":
                logFirebaseEvent("AcbAdEvent_AppLoadAd", "cancel", buildEventParams(params));
                break;
            case "ad_load_success":
                logFirebaseEvent("AcbAdEvent_AppLoadAdFinished", "load_success", buildEventParams(params));
                break;
            case "ad_load_failed":
                logFirebaseEvent("AcbAdEvent_AppLoadAdFinished", "failed", buildEventParams(params));
                break;
            case "ad_preload":
                logFirebaseEvent("AcbAdEvent_AppLoadAd", "preload", buildEventParams(params));
                break;
            case "ad_fetch":
                logFirebaseEvent("AcbAdEvent_AppLoadAd", "fetch", buildEventParams(params));
                break;
            case "ad_fetch_success":
                logFirebaseEvent("AcbAdEvent_AppLoadAd", "fetch_success", buildEventParams(params));
                break;
            case "ad_fetch_failed":
                logFirebaseEvent("AcbAdEvent_AppLoadAd", "fetch_failed", buildEventParams(params));
                break;
            case "ad_show":
                logFirebaseEvent("AcbAdEvent_AppShowAd", "show", buildEventParams(params));
                break;
            case "ad_show_success":
                logFirebaseEvent("AcbAdEvent_AppShowAd", "show_success", buildEventParams(params));
                // A successful show also emits two AcbAds_Info_Impression events. The detail one
                // carries placement, vendor and UI tag, and the summary one drops the vendor.
                // Their prefix lets them pass the "info" analytics level.
                logFirebaseEvent("AcbAds_Info_Impression", "detail", joinParams(params, Arrays.asList("placement_name", "vendor", "ui_tag")));
                logFirebaseEvent("AcbAds_Info_Impression", "summary", joinParams(params, Arrays.asList("placement_name", "ui_tag")));
                break;
            case "ad_show_failed":
                logFirebaseEvent("AcbAdEvent_AppShowAd", "show_failed", buildEventParams(params));
                break;
            case "ad_click":
                logFirebaseEvent("AcbAdEvent_AppShowAd", "click", buildEventParams(params));
                break;
            case "ad_close":
                logFirebaseEvent("AcbAdEvent_AppShowAd", "close", buildEventParams(params));
                break;
            case "ad_reward":
                logFirebaseEvent("AcbAdEvent_AppShowAd", "reward", buildEventParams(params));
                break;
            case "strategy_start":
                // strategy_start carries only the placement and strategy type, joined raw, instead
                // of the hashed field list the other events use.
                logFirebaseEvent("AcbAdEvent_StrategyRequest", "strategy_start", joinParams(params, Arrays.asList("placement_name", "strategy_type")));
                break;
            case "strategy_success":
                logFirebaseEvent("AcbAdEvent_StrategyRequest", "strategy_success", buildEventParams(params));
                break;
            case "strategy_failed":
                logFirebaseEvent("AcbAdEvent_StrategyRequest", "strategy_failed", buildEventParams(params));
                break;
            case "ad_discard":
                logFirebaseEvent("AcbAdEvent_StrategyRequest", "discard_ad", buildEventParams(params));
                break;
            case "adapter_request":
                logFirebaseEvent("AcbAdEvent_AdapterRequest", "request", buildEventParams(params));
                break;
            case "adapter_failed":
                logFirebaseEvent("AcbAdEvent_AdapterRequest", "failed", buildEventParams(params));
                break;
            case "adapter_cancel":
                logFirebaseEvent("AcbAdEvent_AdapterRequest", "cancel", buildEventParams(params));
                break;
            case "adapter_success":
                logFirebaseEvent("AcbAdEvent_AdapterRequest", "request_success", buildEventParams(params));
                break;
            case "bid":
                logFirebaseEvent("AcbAdEvent_AdapterRequest", "bid", buildEventParams(params));
                break;
            case "bid_success":
                logFirebaseEvent("AcbAdEvent_AdapterRequest", "bid_success", buildEventParams(params));
                break;
            case "bid_failed":
                logFirebaseEvent("AcbAdEvent_AdapterRequest", "bid_failed", buildEventParams(params));
                break;
            default:
                break;
        }
    }

    /**
     * 检查事件名称是否符合自定义事件名称的要求
     *
     * @param event 需要发送的事件名称
     * @return true 符合， false 不符合
     */
    private static boolean isCustomEvent(String event) {
        // The comparison is exact and case-sensitive, so "Ad_Click" counts as a custom name.
        for (int i = 0; i < reservedEventNames.length; i++) {
            if (event.equals(reservedEventNames[i])) {
                return false;
            }
        }
        return true;
    }
}
