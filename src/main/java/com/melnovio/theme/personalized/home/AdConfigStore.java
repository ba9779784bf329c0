/*
 * Keeps a local copy of an ad configuration served by a content provider, and forwards setup,
 * placement updates and fetch requests to that provider. The constructor registers a content
 * observer and posts an init call to the worker thread. That call, and every later change the
 * observer sees, reloads the whole map into the volatile config field and then notifies listeners
 * on the main thread. Getters read config without locking and hand it to MapReader, so before the
 * first reload finishes they pass a null map. Listener registration and notification share the
 * store's monitor.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.vallara.goldeneye.config.AcbAdConfigProvider;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdConfigStore implements AdConfigApi {
    Context context;
    /**
     * Every putValue call records its pair here, whatever the key.
     */
    private Map<String, Object> values = new HashMap();
    /**
     * Guarded by the store's monitor; addListener and removeListener keep it free of duplicates.
     */
    ArrayList<ConfigUpdateListener> listeners;
    String configFileName;
    /**
     * Placement definitions keyed by placement name. It is never null, because a null
     * configuration becomes an empty object, and putValue edits its entries in place.
     */
    JSONObject placements;
    private AdConfigStore.ConfigObserver observer;
    /**
     * Replaced wholesale on the worker thread and read by getters on any thread; volatile makes
     * each new map visible without a lock. It stays null until the first reload.
     */
    volatile Map<String, ?> config;

    public AdConfigStore(Context client, String fileName, int adConfigResId, String baseUrl, String sigKey, String sigVer, int goldeneyeId, int capacityId, String sdkVersion, JSONObject configuration) {
        this.context = client;
        this.configFileName = fileName;
        this.listeners = new ArrayList();
        this.placements = configuration == null ? new JSONObject() : configuration;
        this.observer = new AdConfigStore.ConfigObserver(ThreadHandlers.InstanceHolder.getInstance().workerHandler);
        // The observer was built with the worker handler, so onChange reloads run on the same
        // worker thread as the init task posted below.
        client.getContentResolver().registerContentObserver(AcbAdConfigProvider.S(client), true, this.observer);
        // The text is captured on the calling thread, so init sends the placements as they were at
        // construction even if putValue edits them before the task runs.
        final String initPlacementsText = this.placements.toString();
        ThreadHandlers.InstanceHolder.getInstance().workerHandler.post(new Runnable() {
            @Override
            public final void run() {
                Bundle extras = new Bundle();
                extras.putString("EXTRA_AD_PLACEMENT", initPlacementsText);
                extras.putString("EXTRA_CONFIG_FILE_NAME", fileName);
                extras.putInt("EXTRA_GOLDENEYE_ID", goldeneyeId);
                extras.putInt("EXTRA_CAPACITY_ID", capacityId);
                extras.putString("EXTRA_SDK_VERSION", sdkVersion);
                extras.putInt("EXTRA_AD_CONFIG", adConfigResId);
                extras.putString("EXTRA_BASE_URL", baseUrl);
                extras.putString("EXTRA_SIG_KEY", sigKey);
                extras.putString("EXTRA_SIG_VER", sigVer);
                ProviderCaller3.callProvider(client, AcbAdConfigProvider.S(client), "METHOD_INIT", extras);
                // The reload sits in the same worker task as the init call, so it runs only after
                // that call returns; listeners are then told even if no change was observed.
                AdConfigStore.this.config = ConfigPrefs.getConfigMap(client, AdConfigStore.this.configFileName);
                AdConfigStore.this.notifyListeners();
            }
        });
    }

    final void notifyListeners() {
        // Callbacks always run on the main thread, whichever thread triggered the reload.
        ThreadHandlers.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                synchronized(AdConfigStore.this) {
                    // Iterating over a copy lets a listener add or remove listeners from its
                    // callback: the monitor is reentrant, so those calls change the real list
                    // without disturbing this loop.
                    Iterator iterator = (new ArrayList(AdConfigStore.this.listeners)).iterator();

                    while(iterator.hasNext()) {
                        ConfigUpdateListener listener = (ConfigUpdateListener)iterator.next();
                        listener.onConfigUpdated();
                    }

                }
            }
        });
    }

    /**
     * Posts a non-forced remote fetch request to the provider on the worker thread and returns at
     * once.
     */
    public final void requestRemoteFetch() {
        ThreadHandlers.InstanceHolder.getInstance().workerHandler.post(new Runnable() {
            @Override
            public final void run() {
                Context context = AdConfigStore.this.context;
                String fileName = AdConfigStore.this.configFileName;
                Bundle extras = ConfigPrefs.createFileBundle(fileName);
                extras.putBoolean("EXTRA_FORCE_REQUEST", false);
                ProviderCaller3.callProvider(context, AcbAdConfigProvider.S(context), "METHOD_FETCH_REMOTE", extras);
            }
        });
    }

    @Override
    public final void putValue(String key, Object value) {
        this.values.put(key, value);
        // Only the placements key has side effects, and its value must be a String[] of placement
        // names, otherwise this cast throws ClassCastException.
        if (TextUtils.equals(key, "CONFIG_PLACEMENTS")) {
            String[] placementNames = (String[])((String[])value);
            JSONObject placementsJson = null;

            boolean isMainProcess;
            try {
                placementsJson = this.placements;
                // Example: in package com.example, the process named com.example gets
                // support_child_process false, while a process named com.example:remote gets true.
                String currentProcess = ProcessNameUtils.getProcessName(this.context);
                String packageName = this.context.getPackageName();
                if (packageName.equals(currentProcess)) {
                    isMainProcess = true;
                } else {
                    isMainProcess = false;
                }

                for(int i = 0; i < placementNames.length; ++i) {
                    // Names not in placements are skipped. A name that is present must map to a
                    // JSONObject, or the cast throws a ClassCastException that the JSONException
                    // handler does not catch.
                    if (placementsJson.has(placementNames[i])) {
                        ((JSONObject)placementsJson.get(placementNames[i])).put("support_child_process", !isMainProcess);
                    }
                }
            } catch (JSONException exception) {
                // A JSONException stops the loop, but the update below still sends the edits
                // already made.
                ErrorLogger.log(exception);
            }

            if (placementsJson != null) {
                // The whole placements object is sent, not just the named entries, and it is
                // serialised now so that later edits don't change this request.
                final String placementsText = placementsJson.toString();
                ThreadHandlers.InstanceHolder.getInstance().workerHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        Context context = AdConfigStore.this.context;
                        String fileName = AdConfigStore.this.configFileName;
                        Bundle extras = ConfigPrefs.createFileBundle(fileName);
                        extras.putString("EXTRA_PLACEMENT", placementsText);
                        ProviderCaller3.callProvider(context, AcbAdConfigProvider.S(context), "METHOD_UPDATE_PLACEMENT", extras);
                    }
                });
            }
        }

    }

    @Override
    public final synchronized void addListener(ConfigUpdateListener listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }

    }

    @Override
    public final synchronized void removeListener(ConfigUpdateListener listener) {
        if (this.listeners.contains(listener)) {
            this.listeners.remove(listener);
        }

    }

    @Override
    public final int getInt(int defaultValue, String... keys) {
        return MapReader.getInt(this.config, defaultValue, keys);
    }

    @Override
    public final float getFloat(String... pickKeys) {
        // The default handed to MapReader is 0.1F; getBoolean's is false.
        return MapReader.getFloat(this.config, 0.1F, pickKeys);
    }

    @Override
    public final String getString(String defaultValue, String... pickKeys) {
        return MapReader.getStringOrDefault(this.config, defaultValue, pickKeys);
    }

    @Override
    public final boolean getBoolean(String... pickKeys) {
        return MapReader.getBoolean(this.config, false, pickKeys);
    }

    @Override
    public final Map<String, ?> getMap(String... pickKeys) {
        Map map = null;

        try {
            map = MapReader.getMap(this.config, pickKeys);
        } catch (Exception exception) {
            ErrorLogger.log(exception);
            // Lookup errors are logged. Debuggable builds then fail fast with a RuntimeException,
            // while other builds fall through to an empty map.
            if (Logger.isDebuggable()) {
                throw new RuntimeException("config value not exist");
            }
        }

        // Callers never get null: a missing map becomes a new empty HashMap.
        if (map == null) {
            map = new HashMap();
        }

        return (Map)map;
    }

    final class ConfigObserver extends ContentObserver {
        public ConfigObserver(Handler handler) {
            super(handler);
        }

        @Override
        public final void onChange(boolean selfChange) {
            // The observer was registered with descendants included, so any change under the
            // provider URI replaces the whole map rather than patching it.
            AdConfigStore.this.config = ConfigPrefs.getConfigMap(AdConfigStore.this.context, AdConfigStore.this.configFileName);
            AdConfigStore.this.notifyListeners();
        }
    }
}
