package com.melnovio.theme.personalized.home;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class CitySearch {

    static final String TAG = CitySearch.class.getName();

	// The keywords to search for
	public String keyword;

    public SearchCallback callback;

    public DownloadTask request;
	
	public CitySearch(String keyword, SearchCallback callback) {
		this.keyword = keyword;
        this.callback = callback;
	}
	
	/**
	 * Sends the search to the weather server; like WeatherQuery, nothing is sent (and the callback
	 * is never called) when the Domain or AppID config value is empty.
	 */
	public final void execute() {
        String domain = ConfigReader.getString("", "libCommons", "Domain");
        String appId = ConfigReader.getString("", "libCommons", "AppID");
        if (domain.isEmpty() || appId.isEmpty()) {
            return;
        }
        request = new DownloadTask(domain + "/app" + appId + "/weather/query",
                HttpConstants.HttpMethod.GET, buildRequestParams());
        request.setResponseListener(new CitySearchListener(this));
        request.executeAsync(new Handler(Looper.getMainLooper()));
	}

	/**
	 * In case we need to cancel the request
	 */
	public final void cancel() {
        if (request != null) {
            request.cancel();
            // Dropping the reference turns later cancel calls into no-ops.
            request = null;
        }
	}

    /**
     * Builds the service method parameters
     * @return JSONObject with service params
     */
    public final JSONObject buildRequestParams() {
        JSONObject params = new JSONObject();
        try {
            // A non-numeric AppID throws NumberFormatException, which the JSONException handler
            // does not catch.
            params.put("app_id", Integer.valueOf(ConfigReader.read("", "libCommons", "AppID")));
            params.put("bundle_id", AppContext.getAppContext().getPackageName());
            // Seconds since the epoch.
            params.put("request_ts", System.currentTimeMillis() / 1000);
            params.put("keyword", keyword);

        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
        // After a JSONException the partly filled object is still returned.
        return params;
    }

}
