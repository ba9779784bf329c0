/*
 * Holds process-wide state for the game list: the request URL, a disk-backed CachedList, common
 * request parameters and the in-flight request slot that GameInfoLoader uses. init must run with a
 * Context before requestGameInfo, which reads the logger and url set here. init wires
 * H5GameEnvironment, then setUp, then Analytics3, and returns early on repeat calls. setUp picks
 * the list URL, loads the customer id and the cached list from disk, and collects host and SDK
 * version parameters.
 */
package com.melnovio.theme.personalized.home;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class H5GameManager {

    /**
     * Created eagerly when the class loads, and every accessor shares this one instance.
     */
    private static H5GameManager instance = new H5GameManager();

    /**
     * Gates hasCustomerUserId, so the customer id is sent only while this is on.
     */
    private static boolean debug = false;
    static String customerUserId;

    Logger2 logger;

    final CachedList cache = new CachedList();
    final HashMap<String, String> commonParams = new HashMap<>();
    String url;

    /**
     * Non-null while a list request runs; GameInfoLoader rejects new requests until it is cleared.
     */
    AsyncHttpRequest currentRequest;

    public static void init(Context context) {
        // logger is assigned by setUp, so a non-null logger marks a finished init and repeat calls
        // do nothing.
        if (instance.logger != null) {
            return;
        }
        H5GameEnvironment environment = H5GameEnvironment.getInstance();
        environment.context = context;
        environment.logger = new Logger2(context, environment.getClass().getSimpleName());

        // Must come after H5GameEnvironment.context is set, because setUp reads preferences through
        // it.
        instance.setUp(context);

        Analytics3 analytics = Analytics3.getInstance();
        // ConfigReader4 is initialized with the application context before the analytics config
        // reader is created from a bundled config file.
        ConfigReader4.init((Application) context.getApplicationContext());
        analytics.context = context;
        analytics.logger = new Logger2(context, analytics.getClass().getSimpleName());
        analytics.config = new ConfigReader4("Autopilot_10048_Config_test_20180710_154333.json");
    }

    private H5GameManager() {
    }

    static H5GameManager getInstance() {
        return instance;
    }

    public static void setDebug(boolean debug) {
        H5GameManager.debug = debug;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static boolean hasCustomerUserId() {
        return debug && !TextUtils.isEmpty(customerUserId);
    }

    private H5GameManager setUp(Context context) {
        // This build check is separate from the static debug flag set through setDebug.
        boolean isDebug = FileUtils4.isDebuggable(context);
        logger = new Logger2(context, getClass().getSimpleName());
        // The cache file name is derived from this URL, so debuggable and release builds keep
        // separate caches. The shipped config may point it elsewhere (Application/H5GameListURL).
        url = ConfigReader.getConfig(isDebug ? "https://dev-games.service.example/h5game/api/v1/get_game_list" : "https://games.service.example/h5game/api/v1/get_game_list",
                new String[]{"Application", "H5GameListURL"});
        // A customer id already in memory wins; otherwise it comes from the h5_game preferences
        // and stays null when absent there.
        if (customerUserId == null) {
            SharedPreferences sharedPreferences = H5GameEnvironment.getInstance().context.getSharedPreferences("h5_game", Context.MODE_PRIVATE);
            customerUserId = sharedPreferences == null ? null : sharedPreferences.getString("customer_user_id", null);
        }
        cache.filePath = H5GameEnvironment.getInstance().getCacheDirPath() + File.separator + FileUtils4.md5(url);
        final File cacheFile = new File(cache.filePath);
        // A missing cache file leaves the list empty; a read or JSON failure is logged, and
        // startup continues with whatever was loaded.
        if (cacheFile.isFile()) {
            try {
                String cacheContent = FileUtils4.readFileToString(cacheFile);
                JSONObject cacheJson = new JSONObject(cacheContent);
                cache.nextToken = cacheJson.opt("next_token");
                cache.cachedAt = cacheJson.optLong("cache_time");
                ArrayList<GameItem> cachedItems = CachedList.parseItems(cacheJson);
                cache.items.addAll(cachedItems);
                logger.log("loaded cache that cached on", cache.cachedAt);
            } catch (IOException | JSONException e) {
                logger.log("cache exists however load failed:", e.getMessage());
            }
        }

        // These entries seed the body of every list request through GameInfoLoader.
        commonParams.put("host_bundle_id", context.getPackageName());

        // If a package lookup throws NameNotFoundException, the catch skips the remaining
        // parameters, and requests go out without them.
        try {
            PackageManager packageManager = context.getPackageManager();
            Bundle bundle = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            String sdkVersion = bundle.getString("net.vallara.h5game.version");
            List<String> versionParts = new ArrayList<>(Arrays.asList(sdkVersion.split("\\.")));
            while (versionParts.size() > 3) {
                versionParts.remove(versionParts.size() - 1);
            }
            commonParams.put("sdk_version", FileUtils4.join(".", versionParts));

            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            commonParams.put("host_app_version", packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return this;
    }
}
