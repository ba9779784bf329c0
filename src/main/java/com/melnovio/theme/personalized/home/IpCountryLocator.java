/*
 * Looks up the country for the device's local IP address and passes the reply's country code to a
 * CountryListener; AcbInitializer uses it to update RegionDetector.
 */
package com.melnovio.theme.personalized.home;

import org.json.JSONObject;

public final class IpCountryLocator extends ApiRequest {

    private CountryListener listener;

    public IpCountryLocator(CountryListener countryListener) {
        this.listener = countryListener;
    }

    @Override
    public final String getUrl() {
        return "https://service.api.example/ip2country/get";
    }

    @Override
    public final JSONObject buildParams() {
        JSONObject requestParams = new JSONObject();
        try {
            requestParams.put("ip", NetworkInfo2.getLocalIpAddress(AppHolder.getAppContext()));
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return requestParams;
    }

    @Override
    protected final ApiResult parseResponse(JSONObject responseObject) {
        IpCountryResult result = new IpCountryResult();
        // optString returns "" when "country_code" is absent, which the initializer's listener
        // treats as no answer.
        result.countryCode = responseObject.optString("country_code");
        return result;
    }

    @Override
    protected final void onSuccess(ApiResult result) {
        if (listener != null) {
            IpCountryResult r = (IpCountryResult) result;
            listener.onCountry(r.countryCode);
        }
    }

    /**
     * Failures are dropped, so the listener is called only on success.
     */
    @Override
    protected final void onError(AcbError error) {
    }

    @Override
    protected final String getCacheKey() {
        // A fixed key means concurrent lookups share one call, and later lookups are answered from
        // the cache while the entry remains there.
        return "iplocale/";
    }

    public interface CountryListener {
        void onCountry(String countryCode);
    }

    static final class IpCountryResult implements ApiResult {
        String countryCode;
    }

}
