/*
 * Fetches topic configuration from a server on a dedicated background thread and hands the result
 * to a DownloadCallback through mainHandler. Messages to workerHandler drive it. A message with
 * what 1 runs requestConfig, which builds a POST body from the local config with buildRequestBody
 * and starts a ConfigRequest; what 2 cancels that request. The requesting flag is shared with
 * TopicConfigManager's background listener. Each result path clears it with compareAndSet, so only
 * the first to find it true delivers, and a cleared flag silently drops a late response.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * @Description: config 下载器 异步线程
 */
public final class ConfigDownloader {
    /**
     * Receives at most one outcome per request, since each delivery first flips requesting from
     * true to false; both methods run on mainHandler's thread.
     */
    interface DownloadCallback {
        void onSuccess(EventParams configJson);
        void onFailure(HttpError error);
    }

    Context context;
    Handler workerHandler;
    ConfigRequest currentTask;
    Handler mainHandler;
    AtomicBoolean requesting;
    DownloadCallback callback;

    public ConfigDownloader(Context context) {
        this.requesting = new AtomicBoolean(false);
        this.currentTask = null;
        this.context = context.getApplicationContext();
        // start must come before getLooper, which returns null for a thread that is not alive.
        final HandlerThread handlerThread = new HandlerThread("AutoPolitDownloadThread");
        handlerThread.start();
        this.workerHandler = new Handler(handlerThread.getLooper(), (Handler.Callback)new Handler.Callback() {
            public final boolean handleMessage(final Message message) {
                // What 2 cancels the most recently started ConfigRequest and does nothing if none
                // exists; what 1 runs a whole fetch on this worker thread.
                switch (message.what) {
                    default: {
                        return false;
                    }
                    case 2: {
                        if (currentTask != null) {
                            currentTask.cancel();
                        }
                        return false;
                    }
                    case 1: {
                        ConfigDownloader.this.requestConfig();
                        return false;
                    }
                }
            }
        });
    }

    /**
     * Returns null when no topic qualifies, which requestConfig treats as nothing to fetch. A
     * topic is requested when its topic_type is one_time, or every topic is requested when
     * PrefsUtils.isFirstLaunch returns false. Any topic with case_id adds topic_id to case_id in
     * scene. A malformed entry throws, is logged and is skipped. For example, topic A (one_time,
     * case c1) and topic B (another type, no case) with isFirstLaunch true give capacity [A] and
     * scene {A: c1}.
     */
    final EventParams buildRequestBody() {
        final JsonArray topicIdArray = new JsonArray();
        final EventParams scene = new EventParams();
        final EventParams config = ConfigCenter.Holder.getInstance().getConfig();
        if (config != null) {
            final boolean hasDownloadedConfig = PrefsUtils.isFirstLaunch(this.context);
            for (final Map.Entry<String, JsonValue> entry : config.members.entrySet()) {
                try {
                    final EventParams topic = entry.getValue().asObject();
                    if (TextUtils.equals("one_time", topic.get("topic_type").asString()) || !hasDownloadedConfig) {
                        topicIdArray.add(topic.get("topic_id").asString());
                    }
                    if (topic.has("case_id")) {
                        scene.putValue(topic.get("topic_id").asString(), topic.get("case_id"));
                    }
                }
                catch (Exception ex) {
                    ErrorLogger2.logError(this.context, "err:" + ex.getMessage());
                }
            }
        }
        EventParams captialJson = null;
        if (topicIdArray.size() > 0) {
            final EventParams baseParams = JsonUtils.createBaseParams(this.context);
            baseParams.putValue("capacity", topicIdArray);
            baseParams.putValue("scene", scene);
            captialJson = baseParams;
        }
        return captialJson;
    }

    /**
     * Delivers only if this call wins the requesting flag, so a second failure, a failure after
     * success, or one after a background cancel is dropped; callback is read when the post runs.
     */
    final void notifyError(final HttpError error) {
        if (this.requesting.compareAndSet(true, false)) {
            this.mainHandler.post((Runnable)new Runnable() {
                @Override
                public final void run() {
                    if (callback != null) {
                        callback.onFailure(error);
                    }
                }
            });
        }
    }

    /**
     * Runs on the worker thread: resolve the URL, build the body, then start the request. The
     * first two steps report failure with codes 0 and -1, while a null body returns without any
     * callback and leaves requesting unchanged.
     */
    private void requestConfig() {
        ErrorLogger2.logDebug("SafeBox Log:" + System.currentTimeMillis());
        final String baseUrl = ConfigCenter.Holder.getInstance().getBaseUrl(this.context);
        // get is appended with no separator, so the base must already end with its delimiter; an
        // empty or null base stays as it is and fails the check below.
        final String url = TextUtils.isEmpty((CharSequence)baseUrl) ? baseUrl : baseUrl + "get";
        ErrorLogger2.logInfo("downloadConfig url:" + url);
        if (TextUtils.isEmpty((CharSequence)url)) {
            ErrorLogger2.logDebug("getRemoteDownloadUrl is Empty:" + url);
            this.notifyError(new HttpError(0, "RemoteDownloadUrl is Empty"));
            return;
        }
        JSONObject json = null;
        try {
            final EventParams requestBody = this.buildRequestBody();
            if (requestBody == null) {
                return;
            }
            json = new JSONObject(requestBody.toString());
        }
        catch (Exception ex) {
            ErrorLogger2.logDebug("ConfigMgr.err:" + ex.getMessage());
            this.notifyError(new HttpError(-1, "createServerApiRequestJson err:" + ex.getMessage()));
            return;
        }
        if (ErrorLogger2.debugEnabled) {
            ErrorLogger2.logDebug("DownloadConfig request Json:" + JsonUtils.toJson(json.toString()));
        }
        PublisherData publisherData = PrefsUtils.getPublisherData(this.context);
        // Captured before the request starts, so the success handler acts on the initialization
        // state at fetch time, not at response time.
        final boolean needUpdateInitialState = !PrefsUtils.hasInitialized(this.context);
        ErrorLogger2.logDebug(" needUpdateInitialState:" + needUpdateInitialState + " PrefsUtils.hasInitialized():" + PrefsUtils.hasInitialized(this.context) + " publisherData.isDefault():" + publisherData.isDefault + " PrefsUtils.hasGotDataFromServerCount():" + PrefsUtils.getServerDataCount(this.context));
        AnalyticsLogger2.log("Autopilot-Fetch-Request", "Request - " + url + "\n" + JsonUtils.toJson(json.toString()));
        this.currentTask = new ConfigRequest(this.context, url, HttpConnection2.Method2.POST,json);
        this.currentTask.callback = new ConfigRequest.Callback() {
            @Override
            public final void onSuccess(EventParams bodyJson) {
                AnalyticsLogger2.log("Autopilot-Fetch-Response", "Success - " + bodyJson);
                ErrorLogger2.logInfo("Download task onConnectionSuccess! needUpdateInitialState:" + needUpdateInitialState);
                try {
                    if (ErrorLogger2.debugEnabled) {
                        ErrorLogger2.logDebug("Download task bodyJson:" + JsonUtils.toJson(bodyJson));
                    }
                    // A response without a data object runs no callback and leaves requesting set.
                    final EventParams data = bodyJson.getObject("data");
                    if (data != null) {
                        PrefsUtils.markServerDataReceived(ConfigDownloader.this.context);
                        ErrorLogger2.logDebug("SafeBox Log:" + System.currentTimeMillis());
                        if (requesting.compareAndSet(true, false)) {
                            mainHandler.post((Runnable)new Runnable() {
                                @Override
                                public final void run() {
                                    if (callback != null) {
                                        callback.onSuccess(data);
                                        // Only on the first success for an uninitialized install:
                                        // mark init complete, broadcast USER_INIT_COMPLETE to this
                                        // app's own package only, and store whether the device is
                                        // sampled under sample_ratio. Errors here are logged after
                                        // the callback has already run.
                                        if (needUpdateInitialState) {
                                            Analytics2.Holder.getInstance().logEvent(context, "daily_active", (Map)null);
                                            PrefsUtils.markInitComplete(context);
                                            ErrorLogger2.logEvent("ACTION_USER_INIT_COMPLETE");
                                            try {
                                                ErrorLogger2.logDebug("SafeBox Log ConfigDownloadTask callBackOnSucceed ACTION_USER_INIT_COMPLETE :" + System.currentTimeMillis());
                                                final Intent intent = new Intent("net.vallara.autopilot.USER_INIT_COMPLETE");
                                                intent.setPackage(context.getPackageName());
                                                context.sendBroadcast(intent);
                                                if (data.has("sample_ratio")) {
                                                    final boolean sampled = NetworkUtils4.isSampled(data.get("sample_ratio").asDouble());
                                                    PrefsUtils.setSampled(context, sampled);
                                                }
                                                ErrorLogger2.logInfo("ConfigMgr.sendBroadcast:" + "--------------->ACTION_USER_INIT_COMPLETE thread:" + Thread.currentThread().getName());
                                                // With an integral value, adding 500 before dividing
                                                // by 1000 rounds half up: 1499 gives 1, 1500 gives
                                                // 2.
                                                Analytics2.Holder.getInstance().logEvent(context, "initial_completed", Double.valueOf((PrefsUtils.getInitTime(context) + 500L) / 1000L));
                                            }
                                            catch (Exception ex) {
                                                ErrorLogger2.logDebug("ConfigMgr.exception:" + ex.getMessage());
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
                catch (Exception ex) {
                    // Exceptions while reading the response are only reported; they never reach
                    // the callback, and requesting can remain set.
                    ErrorLogger.report(ex);
                }
            }

            @Override
            public final void onFailure(final HttpError error) {
                AnalyticsLogger2.log("Autopilot-Fetch-Response", "Failed - " + error);
                notifyError(error);
            }
        };
        this.currentTask.start();
    }
}
