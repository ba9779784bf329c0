/*
 * Fetches trending search words for the device's country from the configured engine and stores
 * them in SearchPrefs as one semicolon-joined string. Only one request runs at a time; a static
 * field tracks it and both callbacks clear it. The engine name picks the response parser. When the
 * parsed words are non-empty and differ from the stored ones, the list is saved, the bar index is
 * reset to 0 and an update event is posted.
 */
package com.melnovio.theme.personalized.home;

import android.text.TextUtils;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrendingWordsUpdater {
    private static final String TAG = TrendingWordsUpdater.class.getSimpleName();

    private static DownloadTask updateRequest = null;

    public static void updateTrendingWords() {
        // A request is already in flight, so this call does nothing; the field returns to null in
        // onSuccess or onFailure.
        if (null != updateRequest) {
            return;
        }

        Locale locale = DisplayUtils2.getLocale(AppContext.getAppContext());
        final String provider = SearchPrefs.getCurrentEngine();
        // The lowercased country fills the URL's %s; a country of "US" gives country=us.
        String url = String.format(SearchPrefs.getTrendingWordsUrl(provider), locale.getCountry().toLowerCase());
        updateRequest = new DownloadTask(url, HttpConstants.HttpMethod.GET);
        updateRequest.setResponseListener(new DownloadTask.ResponseListener() {
            @Override
            public void onSuccess(DownloadTask request) {
                // Cleared before parsing, so the next call can start a fresh request whatever this
                // response holds.
                updateRequest = null;

                String partnerWords = null;
                // Any engine name other than the two handled leaves partnerWords null, so nothing
                // is stored.
                switch (provider) {
                    case "Mobitech": {
                        partnerWords = parseMobitechResponse(request);
                        break;
                    }
                    case "VallaRa": {
                        partnerWords = parseVallaRaResponse(request);
                        break;
                    }
                    default: {
                        break;
                    }
                }

                if (!TextUtils.isEmpty(partnerWords) && !partnerWords.equals(SearchPrefs.getTrendingWords())) {
                    SearchPrefs.setTrendingWords(partnerWords);
                    // A new list restarts the bar at its first word, since the old index may
                    // exceed the new length.
                    SearchPrefs.setTrendingWordsBarIndex(0);
                    EventBus.post("NOTIFICATION_TRENDING_WORDS_UPDATED");
                }
            }

            @Override
            public void onFailure(DownloadTask request, HttpError error) {
                updateRequest = null;
            }
        });
        updateRequest.executeOnMainLooper();
    }

    /**
     * Expects an object whose meta.code is 200 and whose data.topics is an array of strings, and
     * returns the trimmed topics joined with ';'. Any other code, a null body or a missing field
     * gives null; missing fields throw and are logged. An empty topics array returns "", which the
     * caller does not store.
     */
    private static String parseVallaRaResponse(DownloadTask request) {
        try {
            StringBuilder joined = new StringBuilder();

            JSONObject jsonObject = request.getResponseJson();
            if (jsonObject != null) {
                JSONObject meta = jsonObject.getJSONObject("meta");

                if (meta != null) {
                    int code = meta.getInt("code");
                    if (code == 200) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONArray topics = data.getJSONArray("topics");

                        for (int i = 0; i < topics.length(); ++i) {
                            joined.append(topics.getString(i).trim());
                            // The separator goes only between entries, so the result has no
                            // trailing ';'.
                            if (i != topics.length() - 1) {
                                joined.append(";");
                            }
                        }

                        return joined.toString();
                    }
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }

        return null;
    }

    /**
     * Expects a JSON array of objects, each with a keyword field, and joins the trimmed keywords
     * with ';'. For example, [{"keyword":" a "},{"keyword":"b"}] gives "a;b". On any parse error
     * it logs and returns null.
     */
    private static String parseMobitechResponse(DownloadTask request) {
        try {
            StringBuilder joined = new StringBuilder();
            JSONArray jsonArray = new JSONArray(request.getResponseString());
            for (int i = 0; i < jsonArray.length(); ++i) {
                JSONObject keyword = jsonArray.getJSONObject(i);
                joined.append(keyword.getString("keyword").trim());
                if (i != jsonArray.length() - 1) {
                    joined.append(";");
                }
            }

            return joined.toString();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }

        return null;
    }
}
