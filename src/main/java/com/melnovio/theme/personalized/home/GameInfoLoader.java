/*
 * Fetches the game list by POSTing the manager's commonParams, merged with device and locale
 * fields, to the configured URL. It then writes the returned items and next token into the shared
 * cache and saves that cache to disk. H5GameManager.currentRequest is the single in-flight slot
 * shared by all loaders: it is set before the request starts and cleared on each response path
 * before the result is dispatched. Results reach the caller's ResultCallback2 through a
 * CallbackDispatcher and a Handler post, and getCachedGameInfo serves the cached list without a
 * request.
 */
package com.melnovio.theme.personalized.home;

import android.os.Build;
import android.os.Handler;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public final class GameInfoLoader {

    ResultCallback2<GameInfo> callback;

    public final void requestGameInfo(ResultCallback2<GameInfo> callback) {
        // The field is read again when a result arrives, so calling again on the same loader
        // redirects any pending result to the newer callback.
        this.callback = callback;
        H5GameManager requestBuilder = H5GameManager.getInstance();
        final CallbackDispatcher<GameInfo> dispatcher = new CallbackDispatcher<>(new BiCallback<GameInfo, GameError>() {
            @Override
            public final void onComplete(final GameInfo gameInfo, final GameError gameError) {
                final ResultCallback2<GameInfo> resultCallback = GameInfoLoader.this.callback;
                if (resultCallback != null) {
                    // new Handler() binds to the looper of the thread running onComplete, so the
                    // callback runs later on that thread's queue; a null gameInfo selects onError.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (gameInfo == null) {
                                resultCallback.onError(gameError);
                            } else {
                                resultCallback.onSuccess(gameInfo);
                            }
                        }
                    });
                }
            }
        });
        final Logger2 logger = requestBuilder.logger;
        // Only one list request may run at a time across all loaders: a second caller gets
        // duplicate_operation and the running request is left alone.
        if (requestBuilder.currentRequest != null) {
            dispatcher.dispatch(null, new GameError("duplicate_operation", "Currently requesting GameInfo."));
            return;
        }
        // Starts from a copy of commonParams; a JSONException during the puts is swallowed, so
        // every field after the failing one would be missing.
        final JSONObject jsonObject = new JSONObject(requestBuilder.commonParams);
        try {
            jsonObject.put("country", Locale.getDefault().getCountry());
            jsonObject.put("language", Locale.getDefault().getLanguage());
            jsonObject.put("time_zone", TimeZone.getDefault().getID());
            jsonObject.put("device_brand", Build.BRAND);
            jsonObject.put("device_model", Build.MODEL);
            jsonObject.put("orientation", "portrait");
            jsonObject.put("platform", "Android");
            // cid goes out only in debug mode with a non-empty customer id, as hasCustomerUserId
            // decides.
            if (H5GameManager.hasCustomerUserId()) {
                jsonObject.put("cid", H5GameManager.customerUserId);
            }
            jsonObject.put("local_timestamp", System.currentTimeMillis());
            jsonObject.put("size", 24);
        } catch (JSONException ignored) {
        }
        final AsyncHttpRequest request = new JsonRequest(
                requestBuilder.url, HttpConstants.HttpMethod.POST,
                jsonObject
        );
        // Set before start6, so any call made while this request is in flight hits the duplicate
        // check above.
        requestBuilder.currentRequest = request;
        logger.log("request from", requestBuilder.url, jsonObject.toString());
        request.setCompletionListener(new AsyncHttpRequest.CompletionListener() {

            private final Object pageKey;

            {
                pageKey = null;
            }

            @Override
            public final void onSuccess(AsyncHttpRequest response) {
                final int code = response.responseCode;
                // A non-200 status becomes a GameError carrying the status code and message.
                if (code != HttpURLConnection.HTTP_OK) {
                    logger.log("response", code);
                    requestBuilder.currentRequest = null;
                    dispatcher.dispatch(null, new GameError(code, response.responseMessage));
                    return;
                }
                final String body = new String(response.responseBody);
                try {
                    final JSONObject json = new JSONObject(body);
                    // Besides HTTP 200, the body must carry meta.code 200; a missing meta object
                    // or code throws JSONException and ends in the bad_response branch below.
                    final int meta_code = json.getJSONObject("meta").getInt("code");
                    if (meta_code != HttpURLConnection.HTTP_OK) {
                        logger.log("respond meta.code=", meta_code, json);
                        requestBuilder.currentRequest = null;
                        dispatcher.dispatch(null, new GameError("bad_response", body));
                        return;
                    }
                    final JSONObject data = json.getJSONObject("data");
                    final List<GameItem> gameItems = CachedList.parseItems(data);
                    // Items and next_token are written together while holding the cache's lock.
                    synchronized (requestBuilder.cache) {
                        if (pageKey == null) {
                            requestBuilder.cache.items.clear();
                        }
                        requestBuilder.cache.nextToken = data.opt("next_token");
                        requestBuilder.cache.items.addAll(gameItems);
                    }
                    logger.log("respond", gameItems.size(), "items", "hasNext?", requestBuilder.cache.canLoadMore());
                    // Cleared before dispatching, so a request started from the callback passes
                    // the duplicate check.
                    requestBuilder.currentRequest = null;
                    dispatcher.dispatch(new GameInfo(
                            gameItems.toArray(new GameItem[0]),
                            requestBuilder.cache.canLoadMore()
                    ), null);
                    // Saving runs after the result is delivered; a failed save is only logged, and
                    // the in-memory list stays usable.
                    try {
                        requestBuilder.cache.save();
                        logger.log("cache saved", requestBuilder.cache.filePath);
                    } catch (IOException e) {
                        logger.log("save failed", e.getMessage());
                    }
                } catch (JSONException e) {
                    logger.log("response illegal format data:", body, "error:", e.getMessage());
                    requestBuilder.currentRequest = null;
                    dispatcher.dispatch(null, new GameError("bad_response", body));
                }

            }

            @Override
            public final void onFailure(AsyncHttpRequest response, GameError error) {
                // Transport failures pass the request's own GameError through unchanged.
                requestBuilder.currentRequest = null;
                dispatcher.dispatch(null, error);
            }
        });
        request.start6();
    }

    /**
     * Builds a GameInfo from the in-memory cache with no network call; setUp fills this cache from
     * disk during init, and it is empty when no cache file loaded.
     */
    public static GameInfo getCachedGameInfo() {
        CachedList cache = H5GameManager.getInstance().cache;
        return new GameInfo(cache.items.toArray(new GameItem[0]), cache.canLoadMore());
    }
}
