/*
 * Requests weather data from a service whose domain and app id come from ConfigReader, sending
 * either a keyword or coordinates as JSON parameters. execute builds the request and runs it
 * asynchronously with a main-looper handler. On success the response JSON is read on a new
 * background thread, then validated, parsed into a WeatherResponse and reported to the callback on
 * the main thread. Each failure path in the listener, including a network failure, reports false
 * with a null response.
 */
package com.melnovio.theme.personalized.home;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper class to request weather forecast data by location or keyword.
 */
public class WeatherQuery {

    static final String TAG = WeatherQuery.class.getName();

    private double latitude;
    private double longitude;

    WeatherCallback callback;

    private String keyword;

    private DownloadTask request;

    /**
     * Coordinate query: keyword stays null, so buildParams sends the location.
     */
    public WeatherQuery(double latitude, double longitude, WeatherCallback callback) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.callback = callback;
    }

    /**
     * Keyword query: latitude and longitude stay 0 and are used only if the keyword is empty.
     */
    public WeatherQuery(String keyword, WeatherCallback callback) {
        this.keyword = keyword;
        this.callback = callback;
    }

    /**
     * When the domain or app id is missing, buildRequest returns null and nothing runs, so the
     * callback is never invoked.
     */
    public final void execute() {
        final DownloadTask request = buildRequest();
        if (request != null) {
            request.executeAsync(new Handler(Looper.getMainLooper()));
            this.request = request;
        }
    }

    /**
     * A domain D with app id 42 gives the URL D/app42/weather/query; if either config value is
     * empty, null is returned and no request is created.
     */
    public final DownloadTask buildRequest() {
        DownloadTask request = null;
        final String domain = ConfigReader.getString("", new String[]{"libCommons", "Domain"});
        if (!domain.isEmpty()) {
            String appId = ConfigReader.getString("", new String[]{"libCommons", "AppID"});
            if (!appId.isEmpty()) {
                String url = domain + "/app" + appId + "/weather/query";
                request = new DownloadTask(url, HttpConstants.HttpMethod.GET,
                        buildParams());
                request.setResponseListener(new DownloadTask.ResponseListener() {
                    @Override
                    public final void onSuccess(final DownloadTask response) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Reading the response JSON happens off the main thread; only the
                                // checks and parsing below are posted back to it.
                                final JSONObject json = response.getResponseJson();
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (json == null) {
                                            callback.onResult(false, null);
                                            return;
                                        }
                                        JSONObject jResponse = json.optJSONObject("response");
                                        // optString returns an empty string for a missing key, and
                                        // a missing response object gives null, so only a
                                        // non-empty error string counts as failure.
                                        String error = jResponse == null ? null : jResponse.optString("error");
                                        if (!TextUtils.isEmpty(error)) {
                                            callback.onResult(false, null);
                                            return;
                                        }
                                        JSONObject jData = json.optJSONObject("data");
                                        if (jData == null) {
                                            callback.onResult(false, null);
                                            return;
                                        }
                                        try {
                                            // Parsing can still throw when data carries its own
                                            // response.error object; that is logged and reported
                                            // as failure.
                                            WeatherResponse resp = new WeatherResponse(jData);
                                            callback.onResult(true, resp);
                                        } catch (WeatherResponse.ResponseParseException e) {
                                            ErrorLogger.log(e);
                                            callback.onResult(false, null);
                                        }
                                    }
                                });
                            }
                        }).start();
                    }

                    @Override
                    public final void onFailure(DownloadTask response, HttpError error) {
                        callback.onResult(false, null);
                    }
                });
            }
        }
        return request;
    }

    private JSONObject buildParams() {
        JSONObject params = new JSONObject();
        try {
            if (!TextUtils.isEmpty(keyword)) {
                params.put("keyword", keyword);
            } else {
                // Locale.US keeps a dot as the decimal separator so the text parses as a JSON
                // array of two numbers, e.g. 10.5 and -20.25 become [10.5000,-20.2500].
                JSONArray locationData = new JSONArray(String.format(Locale.US, "[%.4f,%.4f]",
                        latitude, longitude));
                params.put("location", locationData);
            }
            params.put("app_id", ConfigReader.getString("", new String[]{"libCommons", "AppID"}));
            params.put("bundle_id", AppContext.getAppContext().getPackageName());
            // Request time in whole seconds.
            params.put("request_ts", System.currentTimeMillis() / 1000);
            params.put("lang", "EN");
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
        return params;
    }
}
