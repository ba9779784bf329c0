/*
 * Holds the ad configuration map for one config file and keeps it current from a remote endpoint.
 * The constructor loads the map from the app's files directory, first copying the bundled raw
 * resource there when the file is missing or was written for another SDK version. A main-looper
 * message (what 101) drives fetchRemoteConfig, which sends a conditional, signed GET, and
 * scheduleRefresh re-arms that message after every outcome. A new decrypted body is written to the
 * file, parsed by updateConfig and reported to changedListener. Sync times, caching headers and
 * the test bucket persist in SharedPreferences.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RemoteConfigLoader {
    private final String sigVer;
    /**
     * Both IDs start at -1, and fetchRemoteConfig refuses to send a request while either is
     * negative.
     */
    private int capacityId = -1;
    private int goldeneyeId = -1;
    public Context context;
    private String packageName;
    private String appVersion;
    private String osVersion;
    private String sdkVersion;
    /**
     * Public and not set by the constructor; while it is empty the request sends region "US".
     */
    public String region;
    private String configUrl;
    private final String sigKey;
    private JSONObject placements;
    public String configFileName;
    public int rawResId;
    /**
     * Set in the constructor, possibly to an empty map, and replaced wholesale by updateConfig.
     */
    public Map<String, ?> config;
    /**
     * Bucket sent as test_percentage. A stored value of -1 means no bucket has been assigned yet.
     */
    public int testPercentage = 0;
    /**
     * The latest request. A forced fetch cancels it, and a timed fetch is held back while it is
     * RUNNING.
     */
    HttpRequest3 request;
    /**
     * Set to 101, the same code the handler and scheduleRefresh use as a literal.
     */
    private final int refreshMessageWhat;
    private Handler handler;
    /**
     * Caching headers, plus the SDK version the on-disk file was copied for, kept as JSON in
     * preferences.
     */
    RemoteConfigLoader.RemoteFileInfo remoteFileInfo;
    /**
     * The single listener called by updateConfig; while null, no one is notified.
     */
    public RemoteConfigLoader.ConfigChangedListener changedListener;

    public RemoteConfigLoader(Context context, int rawResId, String configFileName, String configUrl, String sigKey, String sigVer, int goldeneyeId, int capacityId, String sdkVersion, String placementsJson) {
        this.refreshMessageWhat = 101;
        // Bound to the main looper, so timed fetches always start on the main thread, whatever
        // thread built the loader.
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public final void handleMessage(Message message) {
                switch (message.what) {
                    case 101:
                        Logger.debug("GoldenEyeConfig", "timer handler refresh config!");
                        RemoteConfigLoader.this.fetchRemoteConfig(false);
                        break;
                    default:
                        super.handleMessage(message);
                        break;
                }
            }
        };
        this.context = context;
        this.configFileName = configFileName;
        this.packageName = context.getPackageName();
        this.rawResId = rawResId;
        this.appVersion = AppInfoUtils.getVersionName(AppContext.getContext());
        this.osVersion = Build.VERSION.RELEASE;
        this.goldeneyeId = goldeneyeId;
        this.capacityId = capacityId;
        this.sdkVersion = sdkVersion;
        try {
            // If the placements text is not valid JSON, debuggable builds throw. Otherwise
            // placements stays null and mergePlacements does nothing.
            this.placements = new JSONObject(placementsJson);
        } catch (Exception exception) {
            if (Logger.isDebuggable()) {
                throw new RuntimeException(exception.getMessage());
            }
            Logger.debug("GoldenEyeConfig", "Config placements is error ");
        }
        this.configUrl = configUrl;
        this.sigKey = sigKey;
        this.sigVer = sigVer;
        // The bucket is stored per config file, so once assigned it stays the same across
        // launches.
        this.testPercentage = context.getSharedPreferences(configFileName + "_preferences", 0).getInt("goldeneye.test_percentage", -1);
        if (this.testPercentage < 0) {
            // random bucket from 0 to 95 in steps of 5
            this.setTestPercentage((int) (Math.random() * 20.0) * 5);
        }
        // A new SDK version clears the sync time and the caching headers. The sync time then reads
        // 0, so the first fetch counts as expired and goes out without conditional headers. This
        // must run before RemoteFileInfo.load, or the old headers would be loaded anyway.
        if (!TextUtils.equals(ConfigPrefs.getStringPref(context, configFileName, "goldeneye.last_sdk_version", ""), sdkVersion)) {
            ConfigPrefs.removePref(this.context, this.configFileName, "goldeneye.config_last_sync_time");
            ConfigPrefs.removePref(this.context, this.configFileName, "goldeneye.remote_file_last_modify_info");
            ConfigPrefs.putStringPref(context, configFileName, "goldeneye.last_sdk_version", sdkVersion);
        }
        // With no stored info, desFileSdkVersion is null, so the check below counts it as an SDK
        // change.
        this.remoteFileInfo = RemoteFileInfo.load(context, this.configFileName);
        boolean fileMissing;
        if (!new File(this.context.getFilesDir(), this.configFileName).exists()) {
            fileMissing = true;
        } else {
            fileMissing = false;
        }
        Logger.debug("GoldenEyeConfig", "SD\u5361 " + this.configFileName + " is exist \uff1f  " + fileMissing);
        boolean sdkChanged;
        if (!this.sdkVersion.equals(this.remoteFileInfo.desFileSdkVersion)) {
            sdkChanged = true;
        } else {
            sdkChanged = false;
        }
        Logger.debug("GoldenEyeConfig", "SdkVersion is changed \uff1f " + sdkChanged);
        if (fileMissing || sdkChanged) {
            File file = new File(this.context.getFilesDir().getPath(), this.configFileName);
            boolean copied = FileUtils3.copyStream(this.context.getResources().openRawResource(this.rawResId), file.getAbsolutePath());
            Logger.debug("GoldenEyeConfig", "copy res/raw/" + this.configFileName + " to SD\u5361 \uff0d result : " + copied);
            // The SDK version is recorded only after a successful copy, so a failed copy is tried
            // again on the next construction.
            if (copied) {
                this.remoteFileInfo.desFileSdkVersion = this.sdkVersion;
                this.remoteFileInfo.save(this.context, this.configFileName);
            }
        }
        Map<String, Object> map = null;
        // The file is read even if the copy failed, so a file left by an earlier run can still be
        // used.
        byte[] fileBytes = FileUtils3.readFile(this.context, this.configFileName);
        if (fileBytes != null) {
            map = JsonConverter.parseMap(new String(fileBytes));
        }
        Logger.debug("GoldenEyeConfig", "read SD\u5361ad\u914d\u7f6e\u6570\u636e - result : " + (fileBytes == null ? "null" : new String(fileBytes)));
        // Falls back to the raw resource when the file can't be read or parseMap returns null. If
        // both fail, an empty map is used.
        if (map == null) {
            byte[] rawBytes = FileUtils3.readRawResource(this.context, this.rawResId);
            if (rawBytes != null) {
                map = JsonConverter.parseMap(new String(rawBytes));
            }
            Logger.debug("GoldenEyeConfig", "read res/raw/" + this.configFileName + " - result : " + (rawBytes == null ? "null" : new String(rawBytes)));
        }
        if (map != null) {
            this.config = map;
        } else {
            this.config = new HashMap<>();
        }
        // Queues an immediate refresh message, so the first fetch runs on the main thread's next
        // pass rather than inside the constructor.
        this.scheduleRefresh(true);
    }

    /**
     * Stores the bucket in the field and in preferences; the next request sends the new value.
     */
    public final void setTestPercentage(int percentage) {
        this.testPercentage = percentage;
        Context prefsContext = this.context;
        String fileName = this.configFileName;
        int value = this.testPercentage;
        prefsContext.getSharedPreferences(fileName + "_preferences", 0).edit().putInt("goldeneye.test_percentage", value).apply();
    }

    /**
     * force skips the refresh-interval check and cancels any in-flight request. Without force, a
     * request goes out only when the last sync is older than the interval. Every path either
     * starts a request, whose callbacks re-arm the timer, or calls scheduleRefresh itself.
     */
    public final void fetchRemoteConfig(boolean force) {
        if (Logger.isLoggable()) {
            Logger.debug("GoldenEyeConfig", "fetch remote config - forceFetch : " + force + " timer=" + this.handler.hasMessages(101));
        }

        boolean canRequestRemote = true;
        // Both IDs must be non-negative, and the package name, app version, OS version and SDK
        // version must be non-empty. Otherwise no request is sent and the timer is just re-armed.
        if (this.capacityId >= 0 && this.goldeneyeId >= 0) {
            if (TextUtils.isEmpty(this.packageName)) {
                canRequestRemote = false;
            } else if (TextUtils.isEmpty(this.appVersion)) {
                canRequestRemote = false;
            } else if (TextUtils.isEmpty(this.osVersion)) {
                canRequestRemote = false;
            } else if (TextUtils.isEmpty(this.sdkVersion)) {
                canRequestRemote = false;
            }
        } else {
            canRequestRemote = false;
        }

        if (!canRequestRemote) {
            Logger.debug("GoldenEyeConfig", "fetch remote config - params error");
            this.scheduleRefresh(false);
        } else {
            if (force) {
                if (this.request != null) {
                    this.request.cancel();
                    this.request = null;
                }
            } else {
                boolean needRequest = false;
                long diff = System.currentTimeMillis() - this.getLastRefreshTime();
                // Example: with an interval of 7,200,000 ms and a last sync 1,800,000 ms ago, the
                // fetch is skipped and scheduleRefresh waits the remaining 5,400,000 ms. A last
                // sync time of 0, or a diff of 0 or less (clock set back), counts as expired.
                if (diff > 0L && diff < this.getRefreshInterval() && this.getLastRefreshTime() != 0L) {
                    if (Logger.isLoggable()) {
                        Logger.debug("GoldenEyeConfig", "Time is not expired, diff=" + diff + " refreshInterval=" + this.getRefreshInterval());
                    }
                } else {
                    needRequest = true;
                    if (Logger.isLoggable()) {
                        Logger.debug("GoldenEyeConfig", "Time is expired：lastRefreshTime=" + this.getLastRefreshTime() + " refreshInterval=" + this.getRefreshInterval() + " diff=" + diff);
                    }
                }

                if (!needRequest) {
                    this.scheduleRefresh(false);
                    return;
                }
            }

            // After force the field is null, so this check only holds back a timed fetch while the
            // previous request is still RUNNING.
            if (this.request != null && this.request.getState() == HttpConnection.ConnState.RUNNING) {
                Logger.debug("GoldenEyeConfig", "fetch remote config - request is running");
                this.scheduleRefresh(false);
            } else {
                Logger.debug("GoldenEyeConfig", "fetch remote config - start new request: " + this.configUrl);
                this.request = new HttpRequest3(this.configUrl, HttpTypes.Method.GET, this.buildRequestParams());
                Map<String, String> headers = new HashMap();
                // The stored caching headers make the GET conditional, so the server can answer
                // 304 when the file is unchanged.
                if (!TextUtils.isEmpty(this.remoteFileInfo.lastModified)) {
                    headers.put("If-Modified-Since", this.remoteFileInfo.lastModified);
                }

                if (!TextUtils.isEmpty(this.remoteFileInfo.eTag)) {
                    headers.put("If-None-Match", this.remoteFileInfo.eTag);
                }

                if (!headers.isEmpty()) {
                    this.request.addHeaders(headers);
                }

                this.request.withConnectTimeout().withReadTimeout();
                this.request.setResultListener(new HttpConnection.ResultListener() {
                    @Override
                    public final void onSuccess(HttpConnection connection) {
                        if (connection.isSuccess()) {
                            Logger.debug("GoldenEyeConfig", "fetch remote config - succeeded: " + RemoteConfigLoader.this.request.responseCode);
                            // A 304 keeps the current map and file. Only the sync time moves,
                            // which restarts the full interval.
                            if (RemoteConfigLoader.this.request.responseCode == 304) {
                                RemoteConfigLoader.this.saveLastRefreshTime();
                                // scheduleRefresh does nothing while a 101 message is pending, so
                                // the old timer is removed first to let the new sync time set the
                                // delay.
                                RemoteConfigLoader.this.handler.removeMessages(101);
                                RemoteConfigLoader.this.scheduleRefresh(false);
                                return;
                            }

                            JSONObject jsonObject = connection.getJson();
                            Logger.debug("GoldenEyeConfig", "fetch remote config - remoteJson: " + jsonObject);
                            String adsConfig = null;
                            if (jsonObject != null) {
                                try {
                                    JSONObject metaJsonObject = (JSONObject)jsonObject.get("meta");
                                    Logger.debug("GoldenEyeConfig", "fetch remote config - responseCode : " + metaJsonObject.get("code"));
                                    // meta.code must be an Integer equal to 200. Any other type
                                    // makes the cast throw, and the catch below turns that into no
                                    // update.
                                    int responseCode = (Integer)metaJsonObject.get("code");
                                    if (responseCode == 200) {
                                        JSONObject dataJsonObject = (JSONObject)jsonObject.get("data");
                                        if (dataJsonObject != null) {
                                            // getString throws if adsConfig is missing. The catch
                                            // below handles that too and leaves adsConfig null.
                                            adsConfig = dataJsonObject.getString("adsConfig");
                                        }
                                    }
                                } catch (Exception exception) {
                                    ErrorLogger.log(exception);
                                    adsConfig = null;
                                }

                                if (adsConfig != null) {
                                    // adsConfig arrives encrypted. An empty decryption result
                                    // leaves the config and the sync time unchanged, so the next
                                    // timed fetch is scheduled from the old sync time.
                                    String config = AesCrypto.decryptString(adsConfig);
                                    if (!TextUtils.isEmpty(config)) {
                                        // The sync time is saved only for a non-empty decrypted
                                        // config, and before the file is written.
                                        RemoteConfigLoader.this.saveLastRefreshTime();

                                        File validFile = new File(RemoteConfigLoader.this.context.getFilesDir(), RemoteConfigLoader.this.configFileName);
                                        // The cache_ file receives the decrypted text. It is then
                                        // renamed over the live file,
                                        // so a partial write never replaces it. The delete removes
                                        // the cache file if the rename failed.
                                        File cacheFile = new File(RemoteConfigLoader.this.context.getFilesDir(), "cache_" + RemoteConfigLoader.this.configFileName);
                                        boolean result = FileUtils3.writeString(cacheFile, config);
                                        if (result) {
                                            // Without response headers, the stored Last-Modified
                                            // and ETag values are kept.
                                            if (RemoteConfigLoader.this.request.responseHeaders != null && !RemoteConfigLoader.this.request.responseHeaders.isEmpty()) {
                                                // A case-insensitive map lets "Etag" find the header
                                                // however the server capitalises it, for example
                                                // "ETag" or "etag".
                                                Map headerMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                                                headerMap.putAll(RemoteConfigLoader.this.request.responseHeaders);
                                                RemoteConfigLoader.this.remoteFileInfo.lastModified = (String) headerMap.get("Last-Modified");
                                                RemoteConfigLoader.this.remoteFileInfo.eTag = (String) headerMap.get("Etag");
                                                RemoteConfigLoader.this.remoteFileInfo.save(RemoteConfigLoader.this.context, RemoteConfigLoader.this.configFileName);
                                            }

                                            cacheFile.renameTo(validFile);
                                            cacheFile.delete();
                                        } else {
                                            String errorMsgStr = "Save remote config to SD failed - fileName : " + RemoteConfigLoader.this.configFileName;
                                            Logger.debug("GoldenEyeConfig", errorMsgStr);
                                        }

                                        String resultStr = "new remote config - result : " + config;
                                        Logger.debug("GoldenEyeConfig", resultStr);
                                        // The in-memory config is replaced even when the file
                                        // write failed; in that case the next construction starts
                                        // from the old file.
                                        RemoteConfigLoader.this.updateConfig(config);
                                    } else {
                                        String resultStr = "decode ads config - result : is empty";
                                        Logger.debug("GoldenEyeConfig", resultStr);
                                    }
                                }
                            }
                        } else {
                            String errorMessage = "fetch remote config error : " + RemoteConfigLoader.this.request.responseCode + " - " + RemoteConfigLoader.this.request.responseMessage;
                            Logger.debug("GoldenEyeConfig", errorMessage);
                        }

                        // Every success path except 304 reaches this point, including non-2xx
                        // responses and bodies that gave no config, so the timer is always
                        // re-armed.
                        RemoteConfigLoader.this.handler.removeMessages(101);
                        RemoteConfigLoader.this.scheduleRefresh(false);

                    }

                    @Override
                    public final void onFailure(ResultError error) {
                        String errorMessage = "fetch remote config error : " + error.errorMessage;
                        Logger.debug("GoldenEyeConfig", errorMessage);
                        // A failed request re-arms the timer from the old sync time; once overdue,
                        // that delay is at most 30 minutes.
                        RemoteConfigLoader.this.handler.removeMessages(101);
                        RemoteConfigLoader.this.scheduleRefresh(false);
                    }
                });

                this.request.setSignature(this.sigKey, this.sigVer);
                this.request.execute(new Handler(Looper.getMainLooper()));
            }
        }

    }

    /**
     * Builds {"serialized_data": [[key, value], ...]} with pairs appended in alphabetical key
     * order, for example [["app_version","1.0"],["bundleid","com.example"],...]. Optional values
     * read from preferences are left out when empty, and region falls back to "US".
     */
    private JSONObject buildRequestParams() {
        JSONArray array = new JSONArray();
        addParam(array, "app_version", this.appVersion);
        addParam(array, "bundleid", this.packageName);
        addParam(array, "capacity_id", this.capacityId);
        String channel = ConfigPrefs.getStringPref(this.context, this.configFileName, "ad_download_channel", "");
        if (!TextUtils.isEmpty(channel)) {
            addParam(array, "download_channel", channel);
        }

        addParam(array, "goldeneye_id", this.goldeneyeId);
        addParam(array, "os_version", this.osVersion);
        addParam(array, "platform", "Android");
        if (!TextUtils.isEmpty(this.region)) {
            addParam(array, "region", this.region);
        } else {
            addParam(array, "region", "US");
        }

        addParam(array, "sdk", this.sdkVersion);
        addParam(array, "test_percentage", this.testPercentage);
        String ua_af_status = ConfigPrefs.getStringPref(this.context, this.configFileName, "ad_af_status", "");
        String ua_media_source = ConfigPrefs.getStringPref(this.context, this.configFileName, "ad_media_source", "");
        String ua_agency = ConfigPrefs.getStringPref(this.context, this.configFileName, "ad_ua_agency", "");
        // ua_channel is a nested array in the same pair form, added only when at least one of its
        // three values is set. With only a media source it becomes
        // ["ua_channel",[["media_source","x"]]].
        if (!TextUtils.isEmpty(ua_af_status) || !TextUtils.isEmpty(ua_media_source) || !TextUtils.isEmpty(ua_agency)) {
            JSONArray ua_array = new JSONArray();
            if (!TextUtils.isEmpty(ua_af_status)) {
                addParam(ua_array, "af_status", ua_af_status);
            }

            if (!TextUtils.isEmpty(ua_media_source)) {
                addParam(ua_array, "media_source", ua_media_source);
            }

            if (!TextUtils.isEmpty(ua_agency)) {
                addParam(ua_array, "agency", ua_agency);
            }

            addParam(array, "ua_channel", ua_array);
        }

        String user_level = ConfigPrefs.getStringPref(this.context, this.configFileName, "ad_user_level", "");
        if (!TextUtils.isEmpty(user_level)) {
            addParam(array, "user_level", user_level);
        }

        JSONObject object = new JSONObject();

        try {
            object.put("serialized_data", array);
        } catch (JSONException exception) {
            ErrorLogger.log(exception);
        }

        Logger.debug("GoldenEyeConfig", "fetch remote config - params : " + object.toString());
        return object;
    }

    /**
     * Each parameter is a two-element JSON array [key, value]; numbers and nested arrays keep
     * their JSON types.
     */
    private static void addParam(JSONArray array, String key, Object value) {
        JSONArray pair = new JSONArray();
        pair.put(key);
        pair.put(value);
        array.put(pair);
    }

    /**
     * Arms a single 101 message and does nothing if one is already pending. With immediately set,
     * it fires with no delay. Otherwise the delay is the rest of the interval, or, once the
     * interval has passed, the shorter of the interval and 30 minutes.
     */
    private void scheduleRefresh(boolean immediately) {
        if (!this.handler.hasMessages(101)) {
            if (immediately) {
                Message msg = this.handler.obtainMessage(101);
                this.handler.sendMessageDelayed(msg, 0L);
                Logger.debug("GoldenEyeConfig", "init fired refresh config");
            } else {
                long diffTimeMillis = System.currentTimeMillis() - this.getLastRefreshTime();
                Logger.debug("GoldenEyeConfig", "diff_time_millis = " + diffTimeMillis);
                Message msg = this.handler.obtainMessage(101);
                Logger.debug("GoldenEyeConfig", "is_refreshInterval_big_diff = " + (diffTimeMillis <= this.getRefreshInterval()));
                long delay;
                // Example with an interval of 7,200,000 ms: a last sync 6,000,000 ms ago gives a
                // delay of 1,200,000; never synced (time 0) gives 1,800,000. With an interval of
                // 600,000 and an overdue sync, the delay is 600,000. A clock set back makes diff
                // negative and the delay longer than the interval.
                if (diffTimeMillis <= this.getRefreshInterval()) {
                    delay = this.getRefreshInterval() - diffTimeMillis;
                } else {
                    if (1800000L > this.getRefreshInterval()) {
                        delay = this.getRefreshInterval();
                    } else {
                        delay = 1800000L;
                    }
                }

                this.handler.sendMessageDelayed(msg, delay);
                Logger.debug("GoldenEyeConfig", "will fired refresh config:" + delay);
            }
        }

    }

    public final long getRefreshInterval() {
        // Read from preferences on each call, with a default of 7,200,000 ms (2 hours), so a
        // stored change applies at the next scheduling.
        return ConfigPrefs.getLongPref(this.context, this.configFileName, "goldeneye.refresh_interval", 7200000L);
    }

    private long getLastRefreshTime() {
        // 0 means never synced, or cleared after an SDK version change.
        return ConfigPrefs.getLongPref(this.context, this.configFileName, "goldeneye.config_last_sync_time", 0L);
    }

    /**
     * Copies each top-level key of the given JSON into placements, overwriting entries with the
     * same name. It does nothing if placements failed to parse in the constructor or the text is
     * invalid. A JSONException partway through keeps the keys already copied.
     */
    public final void mergePlacements(String placementsJson) {
        if (this.placements != null) {
            JSONObject object = null;
            try {
                object = new JSONObject(placementsJson);
            } catch (JSONException exception) {
                ErrorLogger.log(exception);
            }
            if (object != null) {
                Iterator<String> iterator = object.keys();
                try {
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        this.placements.put(key, object.get(key));
                    }
                } catch (JSONException exception) {
                    ErrorLogger.log(exception);
                }
            }
        }
    }

    final void saveLastRefreshTime() {
        // apply() makes the new value readable at once, and the log line below relies on that.
        ConfigPrefs.putLongPref(this.context, this.configFileName, "goldeneye.config_last_sync_time", System.currentTimeMillis());
        if (Logger.isLoggable()) {
            Logger.debug("GoldenEyeConfig", "update last refresh time：" + this.getLastRefreshTime());
        }

    }

    /**
     * Synchronized on the loader. An empty string gives an empty map, and other text goes through
     * JsonConverter.parseMap. changedListener, if set, is then called on the caller's thread.
     */
    public final synchronized void updateConfig(String textConfig) {
        if ("".equals(textConfig)) {
            this.config = new HashMap();
        } else {
            this.config = JsonConverter.parseMap(textConfig);
        }

        if (this.changedListener != null) {
            Logger.debug("GoldenEyeConfig", "notify config changed!");
            this.changedListener.onConfigChanged();
        }

    }

    public interface ConfigChangedListener {
        void onConfigChanged();
    }

    /**
     * Persisted as JSON under one preference key. JSONObject.put drops null fields, so an unset
     * field is stored as absent and loads back as the empty string from optString.
     */
    static final class RemoteFileInfo {
        String lastModified;
        String eTag;
        String desFileSdkVersion;

        private String toJson() {
            JSONObject object = new JSONObject();
            String result = null;

            try {
                object.put("lastModified", this.lastModified);
                object.put("eTag", this.eTag);
                object.put("desFileSdkVersion", this.desFileSdkVersion);
                result = object.toString();
            } catch (JSONException exception) {
                ErrorLogger.log(exception);
                result = null;
            }

            return result;
        }

        /**
         * Missing or malformed text yields an instance whose fields are all null.
         */
        static RemoteFileInfo load(Context client, String fileName) {
            RemoteFileInfo info = new RemoteFileInfo();
            String text = ConfigPrefs.getStringPref(client, fileName, "goldeneye.remote_file_last_modify_info", "");
            if (!TextUtils.isEmpty(text)) {
                try {
                    JSONObject object = new JSONObject(text);
                    info.lastModified = object.optString("lastModified");
                    info.eTag = object.optString("eTag");
                    info.desFileSdkVersion = object.optString("desFileSdkVersion");
                } catch (JSONException exception) {
                    ErrorLogger.log(exception);
                }
            }

            return info;
        }

        /**
         * Writes nothing if serialisation failed, so the previously stored JSON stays in place.
         */
        final void save(Context client, String fileName) {
            String json = this.toJson();
            if (json != null) {
                ConfigPrefs.putStringPref(client, fileName, "goldeneye.remote_file_last_modify_info", json);
            }

        }

        /**
         * Private, so instances come only from load.
         */
        private RemoteFileInfo() {
        }
    }
}
