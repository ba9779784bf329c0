package com.melnovio.theme.personalized.home;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Parses the response of a city search query and passes the results to the search callback.
 */
public final class CitySearchListener implements DownloadTask.ResponseListener {

    final CitySearch search;

    public CitySearchListener(CitySearch search) {
        this.search = search;
    }

    /**
     * Called when the file download completes successfully.
     *
     * @param task - The DownloadTask just completed
     */
    @Override
    public final void onSuccess(DownloadTask task) {
        JSONObject json = task.getResponseJson();

        if (json == null) {
            search.callback.onResult(false, null);
            return;
        }
        JSONObject response = json.optJSONObject("response");
        // A missing "response" object or an empty "error" string counts as no error.
        String error = response == null ? null : response.optString("error");
        if (!TextUtils.isEmpty(error)) {
            search.callback.onResult(false, null);
            return;
        }
        // Success also requires a "data" object, even when no error was reported.
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            search.callback.onResult(false, null);
            return;
        }
        // The results carry this search's keyword, not one echoed back by the server.
        CitySearchResults results = new CitySearchResults(search.keyword, data);
        search.callback.onResult(true, results);
    }

    /**
     * Called if the download process failed.
     *
     * @param task - The DownloadTask just completed
     */
    @Override
    public final void onFailure(DownloadTask task, HttpError err) {
        // The error detail is dropped, and every failure reaches the callback as (false, null).
        search.callback.onResult(false, null);
    }
}
