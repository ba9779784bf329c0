/*
 * Keeps topic objects keyed by topic id, persisted as a topics object in
 * files/autopilot/current_config.json, and reads variation values from them. init sets configPath,
 * so it must run before anything is saved. It loads the file, prunes topics ConfigCenter no longer
 * has after an app version change, and hooks foreground and background events. Foreground starts a
 * ConfigCenter fetch or waits for connectivity; background cancels an in-flight download and
 * saves. Every variation read refreshes its topic from ConfigCenter into the cache, and
 * DailyResetTask edits the same cache.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TopicConfigManager {
    String configPath;
    public ConfigCenter fetcher;
    private Context context;
    /**
     * A concurrent map, so upgradeConfig can remove entries while iterating without a
     * ConcurrentModificationException.
     */
    ConcurrentHashMap<String, EventParams> topicCache;

    private TopicConfigManager() {
        this.configPath = "";
        this.fetcher = ConfigCenter.Holder.getInstance();
        this.topicCache = new ConcurrentHashMap<>();
    }

    public final void init() {
        // Only the first call does work, because context is set here; later calls do not register
        // listeners again.
        if (context == null) {
            this.context = AppContext.getAppContext();

            // 监听 进入 前台/后台
            AppStateMonitor.getInstance().addForegroundListener((AppStateMonitor.ForegroundListener)new AppStateMonitor.ForegroundListener() {
                @Override
                public final void onForeground() {
                    final ConfigCenter configCenter = ConfigCenter.Holder.getInstance();
                    PrefsUtils.setForegroundTime(configCenter.context, System.currentTimeMillis());
                    if (ErrorLogger2.logEnabled) {
                        ErrorLogger2.logDebug("isNetworkConnected:" + NetworkUtils4.isNetworkConnected(configCenter.context));
                    }
                    if (NetworkUtils4.isNetworkConnected(configCenter.context)) {
                        try {
                            Thread.sleep(0L);
                        }
                        catch (InterruptedException ex) {
                            ErrorLogger.report(ex);
                        }
                        configCenter.startFetch();
                    }
                    else {
                        // wait for connectivity to come back before fetching
                        if (AppStateMonitor.getInstance().activityCount == 1) {
                            final IntentFilter filter = new IntentFilter();
                            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                            configCenter.context.registerReceiver(configCenter.connectivityReceiver, filter);
                        }
                        if (NetworkUtils4.shouldNotifyOffline(configCenter.context)) {
                            new Handler(Looper.getMainLooper()).post(new ConfigCenterOfflineTask(configCenter));
                        }
                        AnalyticsLogger2.log("Autopilot-Fetch", "failed - network NOT connected");
                    }
                }
            });
            AppStateMonitor.getInstance().addBackgroundListener((AppStateMonitor.BackgroundListener)new AppStateMonitor.BackgroundListener() {
                @Override
                public final void onBackground() {
                    final ConfigCenter configCenter = ConfigCenter.Holder.getInstance();
                    // Cancels only when this listener wins the requesting flag, which also makes
                    // the downloader drop any later result; fetching is reset either way.
                    if (configCenter.downloader != null) {
                        final ConfigDownloader downloader = configCenter.downloader;
                        if (downloader.requesting.compareAndSet(true, false)) {
                            downloader.workerHandler.sendEmptyMessage(2);
                        }
                    }
                    configCenter.fetching = false;
                    NetworkUtils4.onAppBackground();
                    TopicConfigManager.this.saveCurrentConfig();
                }
            });

            // Entries are keyed by each topic's own topic_id, the same key getVariationJson stores
            // under, so a saved file reloads into the same map.
            this.configPath = this.context.getFilesDir() + "/autopilot/current_config.json";
            if (new File(this.configPath).exists()) {
                final EventParams topics = JsonUtils.readJson(this.configPath).getObject("topics");
                if (topics != null) {
                    for (Map.Entry<String, JsonValue> entry : topics.members.entrySet()) {
                        final EventParams topic = entry.getValue().asObject();
                        if (topic.has("topic_id")) {
                            this.topicCache.put(topic.get("topic_id").asString(), topic);
                        }
                    }
                }
            }
            // On an app version change, prunes the cache; an exception there is logged and does
            // not stop init.
            if (PrefsUtils.getSavedVersion(this.context) != AppVersions.getCurrentVersion(this.context)) {
                try {
                    this.upgradeConfig();
                }
                catch (Exception ex) {
                    ErrorLogger2.logDebug("do upgrade err :" + ex.getMessage());
                }
            }
        }
    }

    /**
     * Drops cached topics for which ConfigCenter.lookupTopic returns an object with no members,
     * then saves what remains.
     */
    private void upgradeConfig() {
        for (Map.Entry<String, EventParams> entry : this.topicCache.entrySet()) {
            if (this.fetcher.lookupTopic(entry.getKey()).members.size() == 0) {
                this.topicCache.remove(entry.getKey());
            }
        }
        this.saveCurrentConfig();
    }

    /**
     * Collects case_id values from cached topics that are not one_time and have a case_id; an
     * entry without topic_type throws, is logged and is skipped.
     */
    final JsonArray getCaseIds() {
        final JsonArray jsonArray = new JsonArray();
        if (!this.topicCache.isEmpty()) {
            for (Map.Entry<String, EventParams> entry : this.topicCache.entrySet()) {
                try {
                    final EventParams value = entry.getValue();
                    if (TextUtils.equals("one_time", value.get("topic_type").asString()) || !value.has("case_id")) {
                        continue;
                    }
                    jsonArray.add(value.get("case_id"));
                }
                catch (Exception ex) {
                    ErrorLogger2.logError(this.context, "err:" + ex.getMessage());
                }
            }
        }
        return jsonArray;
    }

    /**
     * Returns the named variation object, or null on any failure. For ids not starting with
     * topic-rp, a test event is logged when ConfigCenter's result is not JsonNull and one of these
     * holds: the cache has no entry, the cached entry is one_time with a non-empty case_id, or the
     * cached and remote case_id differ (missing counts as empty). For example, cached c1 with
     * remote c2 logs; both missing does not. The topic is then refetched, normalized and cached in
     * every case, so the next comparison uses the new case_id.
     */
    private EventParams getVariationJson(final String topicId, final String variation) {
        EventParams variationJson = null;
        try {
            boolean testInNow = false;

            if (!TextUtils.isEmpty((CharSequence)topicId) && topicId.startsWith("topic-rp")) {
            }
            else {

                final EventParams remoteTopic = ConfigCenter.Holder.getInstance().lookupTopic(topicId);

                if (!((Object)remoteTopic instanceof JsonNull)) {
                    final EventParams currentConfig = this.loadCurrentConfig();
                    final JsonValue savedValue = currentConfig.get(topicId);

                    if (savedValue == null) {
                        testInNow = true;
                    }
                    else {
                        final EventParams savedTopic = savedValue.asObject();
                        if (savedTopic.has("topic_type") && savedTopic.get("topic_type").asString().equals("one_time") && savedTopic.has("case_id") && !TextUtils.isEmpty((CharSequence)savedTopic.get("case_id").asString())) {
                            testInNow = true;
                        }
                        else {
                            final String remoteCaseId = (remoteTopic.get("case_id") == null) ? "" : remoteTopic.get("case_id").asString();
                            String savedCaseId = "";

                            if (savedTopic != null && savedTopic.get("case_id") != null) {
                                savedCaseId = savedTopic.get("case_id").asString();
                            }
                            if (!TextUtils.equals((CharSequence)remoteCaseId, (CharSequence)savedCaseId)) {
                                testInNow = true;
                            }
                        }

                    }
                }
            }
            final EventParams topic = ConfigCenter.Holder.getInstance().lookupTopic(topicId);
            JsonUtils.normalize(topic);
            this.topicCache.put(topicId, topic);

            if (testInNow) {
                Analytics2.Holder.getInstance().logEvent(this.context, topicId, "test", (Map)null);
            }

            variationJson = topic.getObject("variations").getObject(variation);

            return variationJson;
        }
        catch (Exception ex) {
            ErrorLogger2.logError(this.context, "getVariationJson err occur, topicID:" + topicId + " variationName:" + variation + " msg:" + ex.toString());
        }
        return variationJson;
    }

    /**
     * Null when the topic, variation or value is missing; getVariationChecksum falls back to an
     * empty string instead.
     */
    public final String getVariationValue(final String topicId, final String variationName) {
        String value = null;
        try {
            value = getVariationJson(topicId, variationName).get("value").asString();
        }
        catch (Exception ex) {
            ErrorLogger2.logError(this.context, "getVariationToTestNow err occur, topicID:" + topicId + " variationName:" + variationName + " msg:" + ex.toString());
        }
        return value;
    }

    public final String getVariationChecksum(final String topicId, final String variationName) {
        String checksum = "";
        try {
            checksum = this.getVariationJson(topicId, variationName).get("checksum").asString();
        }
        catch (Exception ex) {
            ErrorLogger2.logError(this.context, "getVariationChecksum err occur, topicID:" + topicId + " variationName:" + variationName + " msg:" + ex.toString());
        }
        return checksum;
    }

    private EventParams loadCurrentConfig() {
        // Builds a separate object by serializing the cache to JSON and parsing it back, so
        // readers cannot change cached topics through it.
        return (new JsonParser()).fromJson(JsonUtils.toJson(this.topicCache), EventParams.class);
    }

    /**
     * Reads the copy, so it caches nothing. An absent topic yields an empty object; a topic
     * appears only after a getVariation call has stored it.
     */
    final EventParams getTopic(final String topicId) {
        try {
            final EventParams currentConfig = this.loadCurrentConfig();
            if (currentConfig.has(topicId)) {
                return currentConfig.get(topicId).asObject();
            }
            ErrorLogger2.logError(this.context, "PLEASE CALL (getStringToTestNow/getDoubleToTestNow/getBooleanToTestNow) WITH topicID:" + topicId + " FIRST!!!");
        }
        catch (Exception ex) {
            ErrorLogger.report(ex);
        }
        return new EventParams();
    }

    public final boolean hasTopic(final String topicId) {
        try {
            return !this.topicCache.isEmpty() && this.topicCache.get(topicId) != null;
        }
        catch (Throwable t) {
            return false;
        }
    }

    /**
     * The snapshot is taken when the posted runnable runs on the main thread, not when save is
     * requested. It is written under a topics key, matching what init reads.
     */
    public final void saveCurrentConfig() {
        AppContext.mainHandler.post((Runnable)new Runnable() {
            @Override
            public final void run() {
                try {
                    final EventParams eventParams = new EventParams();
                    eventParams.putValue("topics", (new JsonParser()).fromJson(JsonUtils.toJson(TopicConfigManager.this.topicCache), EventParams.class));
                    JsonUtils.writeJson(eventParams, TopicConfigManager.this.configPath);
                    AnalyticsLogger2.log("Autopilot-Current- ", "Current Save Success");
                }
                catch (Exception ex) {
                    AnalyticsLogger2.log("Autopilot-Current- ", "Current Save faille");
                    ErrorLogger.report(ex);
                }
            }
        });
    }

    TopicConfigManager(final byte b) {
        this();
    }

    /**
     * The instance is created when this holder class is first loaded, so getInstance needs no
     * locking.
     */
    public static final class InstanceHolder {
        private static final TopicConfigManager INSTANCE;

        public static TopicConfigManager getInstance() {
            return TopicConfigManager.InstanceHolder.INSTANCE;
        }

        static {
            INSTANCE = new TopicConfigManager((byte)0);
        }
    }
}
