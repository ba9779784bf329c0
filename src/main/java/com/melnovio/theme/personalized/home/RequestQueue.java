package com.melnovio.theme.personalized.home;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A request queue served by one cache dispatcher and four network dispatchers.
 */
public final class RequestQueue {

    /**
     * Gives each added request an increasing sequence number, starting at 1.
     */
    private final AtomicInteger sequenceNumber = new AtomicInteger();
    final Set<QueuedRequest<?>> currentRequests = new HashSet<>();
    final List<Object> waitingList = new ArrayList<>();
    /**
     * Holds cacheable requests; the cache dispatcher also receives networkQueue.
     */
    private final PriorityBlockingQueue<QueuedRequest<?>> priorityQueue = new PriorityBlockingQueue<>();
    private final PriorityBlockingQueue<QueuedRequest<?>> networkQueue = new PriorityBlockingQueue<>();
    private final ResponseCache cache;
    private final NetworkClient network;
    private final NetworkDispatcher[] networkDispatchers;
    private final ResponseDelivery responseDelivery;
    private CacheDispatcher dispatcher;

    /**
     * Delivers callbacks on a handler of Looper.getMainLooper().
     */
    private RequestQueue(ResponseCache cache, NetworkClient network) {
        this(cache, network, new HandlerDelivery(new Handler(Looper.getMainLooper())));
    }

    /**
     * The byte argument only selects this public constructor; delivery is always on the main
     * looper.
     */
    public RequestQueue(ResponseCache cache, NetworkClient network, byte b) {
        this(cache, network);
    }

    private RequestQueue(ResponseCache cache, NetworkClient network, ResponseDelivery delivery) {
        this.cache = cache;
        this.network = network;
        // Four slots; start() fills each with a new dispatcher.
        this.networkDispatchers = new NetworkDispatcher[4];
        this.responseDelivery = delivery;
    }

    /**
     * Starts the dispatchers in this queue.
     */
    public final void start() {
        // Make sure any currently running dispatchers are stopped
        if (dispatcher != null) {
            // Calling start again stops the old threads first; interrupt wakes a network
            // dispatcher blocked waiting on its queue.
            dispatcher.quit();
        }
        for (NetworkDispatcher networkDispatcher : networkDispatchers) {
            if (networkDispatcher != null) {
                networkDispatcher.quit = true;
                networkDispatcher.interrupt();
            }
        }

        // Create the cache dispatcher and start it
        dispatcher = new CacheDispatcher(priorityQueue, networkQueue, cache, responseDelivery);
        // New threads reuse the same queues, so requests still queued survive a restart.
        dispatcher.start();

        // Create network dispatchers and start them
        for (int i = 0; i < networkDispatchers.length; i++) {
            NetworkDispatcher networkDispatcher = new NetworkDispatcher(networkQueue, network, cache, responseDelivery);
            networkDispatchers[i] = networkDispatcher;
            networkDispatcher.start();
        }
    }

    /**
     * Adds a Request to the dispatch queue.
     *
     * @param request The request to service
     * @return The passed-in request
     */
    public final <T> QueuedRequest<T> addRequest(QueuedRequest<T> request) {
        // The queue is recorded on the request before it becomes reachable by dispatcher threads.
        request.requestQueue = this;
        // currentRequests is a plain HashSet, so every access must synchronize on it.
        synchronized (currentRequests) {
            currentRequests.add(request);
        }
        // Must be set before either add, because dispatchers can take the request right after.
        request.sequence = sequenceNumber.incrementAndGet();
        request.addMarker("add-to-queue");

        // Requests that should not be cached go straight to the network queue
        if (!request.shouldCache) {
            networkQueue.add(request);
        } else {
            priorityQueue.add(request);
        }
        return request;
    }
}
