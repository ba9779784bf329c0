/*
 * Sends a phone number with tags to a collection service, together with country, app, OS and a
 * per-install identifier, and tells a SubmitListener when the server accepts it. Identical
 * phone-and-tag submissions in flight at once share one call.
 */
package com.melnovio.theme.personalized.home;

import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PhoneNumberSubmit extends ApiRequest {
    public SubmitListener listener;

    private String[] tags;
    private String phoneNumber;

    public PhoneNumberSubmit(String phone, String[] tags, SubmitListener submitListener) {
        // A null phone becomes "", so the body and cache key never contain "null".
        this.phoneNumber = (phone != null) ? phone : "";
        // tags must not be null: getCacheKey loops over it before any request is sent.
        this.tags = tags;
        this.listener = submitListener;
    }

    @Override
    protected final String getUrl() {
        return ConfigReader.getString("https://service.api.example/phonenumber/api/collection",
                "Application", "ScreenFlash", "CallAssistant", "SpamReportUrl");
    }

    @Override
    protected final JSONObject buildParams() {
        JSONObject requestParams = new JSONObject();
        try {
            requestParams.put("phone_number", phoneNumber);
            RegionDetector detector = RegionDetector.getInstance();
            // Country falls back in order to the detector's current code, a fresh SIM or network
            // lookup, then the default locale's country; the chosen value is upper-cased.
            if (TextUtils.isEmpty(detector.countryCode)) {
                detector.countryCode = detector.detectCountry();
            }
            Locale locale = Locale.getDefault();
            String countryCode = detector.countryCode;
            if (TextUtils.isEmpty(countryCode)) {
                countryCode = locale.getCountry().trim();
            }

            requestParams.put("country_code", countryCode.toUpperCase());
            requestParams.put("bundle_id", AppHolder.getAppContext().getPackageName());
            requestParams.put("app_version", NetworkInfo2.getAppVersion());
            requestParams.put("os_version", Build.VERSION.RELEASE);
            requestParams.put("os", "android");
            SharedPreferences sharedPreferences = AppHolder.getPrefs();
            // The identifier is generated once and stored in preferences, so later submissions
            // from this install send the same value.
            String uuid = sharedPreferences.getString("PREFS_KEY_UUID", "");
            if (TextUtils.isEmpty(uuid)) {
                uuid = UUID.randomUUID().toString();
                sharedPreferences.edit().putString("PREFS_KEY_UUID", uuid).commit();
            }
            requestParams.put("unique_id", uuid);
            requestParams.put("tags", new JSONArray(Arrays.asList(tags)));
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return requestParams;
    }

    @Override
    protected final ApiResult parseResponse(JSONObject dataObject) {
        // The reply carries nothing the listener needs; onSuccess only signals completion.
        return null;
    }

    @Override
    protected final void onSuccess(ApiResult result) {
        if (listener != null) {
            listener.onComplete();
        }
    }

    /**
     * Failures are dropped, so the listener hears only about success.
     */
    @Override
    protected final void onError(AcbError error) {
    }

    @Override
    protected final String getCacheKey() {
        // Phone, then each tag prefixed with "-": phone "123" with tags {"spam","ad"} gives
        // "phonenumber/123-spam-ad", and tag order changes the key.
        StringBuilder sb = new StringBuilder();
        sb.append("phonenumber/").append(phoneNumber);
        for (String tag : tags) {
            sb.append("-").append(tag);
        }
        return sb.toString();
    }

}
