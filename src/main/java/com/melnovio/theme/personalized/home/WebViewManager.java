package com.melnovio.theme.personalized.home;

import android.content.Context;

import com.google.android.gms.internal.ads.zzang;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Manager for ad web view requests
 */
@KeepAnnotation
@ParametersAreNonnullByDefault
public final class WebViewManager {
    WebViewFuture currentRequest;
    InstanceSource<AdWebView2> webViewQueue;
    final Object lock = new Object();
    /**
     * Starts at 1; obtainWebView sets 2 unless it is already 0.
     */
    int state = 1;
    final zzang versionInfo;
    private InstanceSource<AdWebView2> secondaryWebViewQueue;
    final Context context;
    final String adUnitId;

    /**
     * Constructor with default queue
     */
    public WebViewManager(Context context, zzang versionInfo, String adUnitId) {
        this.adUnitId = adUnitId;
        // Keeps only the application context, so the manager holds no activity.
        this.context = context.getApplicationContext();
        this.versionInfo = versionInfo;
        this.webViewQueue = new DefaultInstanceSource<>();
        this.secondaryWebViewQueue = new DefaultInstanceSource<>();
    }

    /**
     * Constructor with custom queues
     */
    public WebViewManager(Context context, zzang versionInfo, String adUnitId,
                          InstanceSource<AdWebView2> primaryQueue,
                          InstanceSource<AdWebView2> secondaryQueue) {
        this(context, versionInfo, adUnitId);
        this.webViewQueue = primaryQueue;
        this.secondaryWebViewQueue = secondaryQueue;
    }

    /**
     * Returns a reference from the current fetch task, starting one when needed.
     */
    public final WebViewReference obtainWebView() {
        synchronized (lock) {
            // Reuse the current fetch task unless it is missing or has status -1
            if (currentRequest != null && currentRequest.status != -1) {

                if (state == 0) {
                    return currentRequest.newReference();
                }

                if (state == 1) {
                    state = 2;
                    newFetchTask(null);
                    return currentRequest.newReference();
                }

                if (state == 2) {
                    return currentRequest.newReference();
                }

                return currentRequest.newReference();
            }

            // Create a new fetch task
            state = 2;
            // Created under the lock, so concurrent callers share one task.
            currentRequest = newFetchTask(null);
            return currentRequest.newReference();
        }
    }

    /**
     * Create a new fetch task for web views
     */
    protected final WebViewFuture newFetchTask(AdRequestInfo adRequestInfo) {
        // The fetch task is built over secondaryWebViewQueue.
        WebViewFuture fetchTask = new WebViewFuture(secondaryWebViewQueue);

        Runnable creator = new WebViewCreateTask(this, adRequestInfo, fetchTask);
        // Callbacks are set after the creator is submitted, so creation may finish before they are
        // attached.
        AdExecutors.background.execute(creator);

        // Add callbacks for success and failure
        fetchTask.setCallbacks(
                new FetchCompletedCallback(this, fetchTask),
                new FetchFailedCallback(this, fetchTask)
        );

        return fetchTask;
    }
}
