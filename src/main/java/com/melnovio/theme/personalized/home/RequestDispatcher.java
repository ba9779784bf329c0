/*
 * Shared state for ApiRequest: one worker thread on which request bookkeeping runs in order, the
 * map of in-flight requests grouped by cache key, and an LRU cache of parsed results.
 */
package com.melnovio.theme.personalized.home;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.LruCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class RequestDispatcher {

    static final RequestDispatcher instance = new RequestDispatcher();
    Handler workerHandler;
    Map<String, ArrayList<ApiRequest>> pendingRequests;
    LruCache<String, ApiResult> cache;

    private RequestDispatcher() {
        pendingRequests = new HashMap();
        // Each entry counts as 1, so the cache keeps at most 100 results and evicts the least
        // recently used beyond that.
        cache = new LruCache(100) {
            @Override
            protected final int sizeOf(Object key, Object value) {
                return 1;
            }
        };
        HandlerThread workerThread = new HandlerThread("AcbService");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
    }
}
