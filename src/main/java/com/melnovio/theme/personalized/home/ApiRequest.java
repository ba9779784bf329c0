/*
 * Base for JSON POST calls to the service: start() moves the work onto RequestDispatcher's single
 * worker thread, which answers from the shared result cache, attaches the call to an identical one
 * already in flight, or sends a new DownloadTask. Subclasses supply the cache key, URL, request
 * body and parser, and receive onSuccess or onError on the thread that called start(). Requests
 * sharing a cache key share one network call and one result, so the key must capture everything
 * that changes the reply.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

abstract class ApiRequest {

    /**
     * Created by start() on the calling thread, which must have a Looper; every result or error
     * for this request is posted through it, and a non-null value marks the request as started.
     */
    Handler handler;

    /**
     * Serves both as the cache key and as the key under which concurrent identical requests are
     * grouped.
     */
    protected abstract String getCacheKey();

    protected abstract String getUrl();

    protected abstract JSONObject buildParams();

    /**
     * Receives the reply's "data" object, not the whole body; its result is cached under
     * getCacheKey().
     */
    protected abstract ApiResult parseResponse(JSONObject responseObject);

    protected abstract void onError(AcbError error);

    protected abstract void onSuccess(ApiResult result);

    protected ApiRequest() {

    }

    public void start() {
        // Each instance runs once; a second start() is ignored.
        if (handler != null) {
            return;
        }
        handler = new Handler();
        final RequestDispatcher dispatcher = RequestDispatcher.instance;
        final Context context = AppHolder.getAppContext();

        dispatcher.workerHandler.post(new Runnable() {

            @Override
            public final void run() {
                final String key = getCacheKey();

                // get from cache
                ApiResult object = dispatcher.cache.get(key);
                // A cache hit is delivered without a network call and without creating a pending
                // entry.
                if (object != null) {
                    AcbLogger.log(context, Log.DEBUG, "ServerAPIConnection - from cache, key=" + key
                            + " object=" + object);
                    deliverResult(object);
                    return;
                }

                // try to merge with already sent request
                ArrayList<ApiRequest> requests = dispatcher.pendingRequests.get(key);
                // A list for this key means a call is already in flight, so this request joins it
                // and later gets that call's result or error.
                if (requests != null) {
                    AcbLogger.log(context, Log.DEBUG, "ServerAPIConnection - attached, key=" + key);
                    requests.add(ApiRequest.this);
                    return;
                }

                // The list holds this request before the call is sent, so same-key requests
                // arriving meanwhile attach to it instead of sending their own.
                ArrayList newList = new ArrayList();
                newList.add(ApiRequest.this);
                dispatcher.pendingRequests.put(key, newList);

                // start a new request
                String url = getUrl();
                JSONObject parameters = buildParams();
                AcbLogger.log(context, Log.DEBUG, "ServerAPIConnection - start, key=" + key
                        + " url=" + url + "\nparameter=" + parameters);
                DownloadTask conn = new DownloadTask(url,
                        HttpConstants.HttpMethod.POST, parameters);
                conn.setResponseListener(new DownloadTask.ResponseListener() {
                    @Override
                    public final void onSuccess(DownloadTask task) {
                        // A body that is not JSON reads as an empty object, which fails as DataError.
                        JSONObject result = task.getResponseJson() != null ? task.getResponseJson() : new JSONObject();
                        AcbLogger.log(context, Log.DEBUG, "ServerAPIConnection - success, key=" + key
                                + ", response=" + result);

                        JSONObject data = result.optJSONObject("data");
                        JSONObject meta = result.optJSONObject("meta");

                        // A missing meta object or a meta code other than 200, e.g.
                        // {"meta":{"code":500}}, fails every waiting request with code 1; only a
                        // reply like {"meta":{"code":200},"data":{...}} reaches the parser.
                        if (meta == null || meta.optInt("code") != 200) {
                            AcbLogger.log(context, Log.DEBUG, "ServerAPIConnection - data error");
                            fail(new AcbError(1, "DataError"));
                            return;
                        }

                        // With meta code 200 but no data object, nothing is cached and every
                        // waiting request receives null.
                        ApiResult object = data != null ? parseResponse(data) : null;

                        if (data != null) {
                            dispatcher.cache.put(key, object);
                        }

                        AcbLogger.log(context, Log.DEBUG,
                                "ServerAPIConnection - object created, key=" + key + " object="
                                        + object);

                        Map.Entry<String, ArrayList<ApiRequest>> entry = null;
                        Iterator<Map.Entry<String, ArrayList<ApiRequest>>> iterator = dispatcher.pendingRequests.entrySet().iterator();
                        ApiRequest request;
                        Iterator apiRequestIterator;
                        while (iterator.hasNext()) {
                            entry = iterator.next();
                            // Delivers the result to every request grouped under this key,
                            // including this one, each on its own handler; removing the key
                            // afterwards lets the next same-key request be served from the cache.
                            if (key.equals(entry.getKey())) {
                                ArrayList<ApiRequest> waitingRequests = entry.getValue();
                                if (waitingRequests != null) {
                                    apiRequestIterator = waitingRequests.iterator();

                                    while (apiRequestIterator.hasNext()) {
                                        request = (ApiRequest) apiRequestIterator.next();
                                        request.deliverResult(object);
                                    }
                                }
                            }
                        }

                        dispatcher.pendingRequests.remove(key);
                    }

                    @Override
                    public final void onFailure(DownloadTask task, HttpError httpError) {
                        // Transport failures carry over the code and message of the HttpError.
                        AcbError error = new AcbError(httpError.code, httpError.message);
                        AcbLogger.log(context, Log.DEBUG,
                                "ServerAPIConnection - failure, key=" + key + ", error=" + error);

                        fail(error);
                    }

                    // Posts onError to every request grouped under the key and drops the group, so
                    // nothing is cached and the next same-key request goes back to the network.
                    private void fail(final AcbError error) {
                        Map.Entry<String, ArrayList<ApiRequest>> entry = null;
                        Iterator<Map.Entry<String, ArrayList<ApiRequest>>> iterator = dispatcher.pendingRequests.entrySet().iterator();
                        while (iterator.hasNext()) {
                            entry = iterator.next();
                            if (key.equals(entry.getKey())) {
                                ArrayList<ApiRequest> waitingRequests = entry.getValue();
                                if (waitingRequests != null) {
                                    Iterator apiRequestIterator = waitingRequests.iterator();

                                    while (apiRequestIterator.hasNext()) {
                                        final ApiRequest request = (ApiRequest) apiRequestIterator.next();
                                        request.handler.post(new Runnable() {
                                            public final void run() {
                                                request.onError(error);
                                            }
                                        });
                                    }
                                }
                            }
                        }

                        dispatcher.pendingRequests.remove(key);
                    }
                });

                conn.executeSync();

            }
        });
    }

    /**
     * Posts rather than calling onSuccess directly, so subclass callbacks run on the thread that
     * started the request.
     */
    final void deliverResult(final ApiResult object) {
        handler.post(new Runnable() {
            public final void run() {
                ApiRequest.this.onSuccess(object);
            }
        });
    }

}
