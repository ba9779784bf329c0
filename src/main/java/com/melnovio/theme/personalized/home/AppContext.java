package com.melnovio.theme.personalized.home;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Map;

/**
 * Base of the application class for every process: holds the application context, the process
 * name, the launch versions and the app config, and names the preference files the parts share.
 */
public class AppContext extends Application {

    // Preference file names. The generic names share the default file; the others keep their own.
    public static final String DEFAULT = "launcher_default";
    public static final String MAIN = DEFAULT;
    public static final String MAIN_PREFS = DEFAULT;
    public static final String DEFAULT_PREFS = DEFAULT;
    public static final String PREFS_FILE = DEFAULT;
    public static final String PREFS_FILE_DEFAULT = DEFAULT;
    public static final String PREFS_NAME = DEFAULT;
    public static final String STORE_DEFAULT = DEFAULT;
    public static final String LAUNCHER_PREFS = DEFAULT;
    public static final String USER_PREFS = DEFAULT;
    public static final String FEATURE_PREFS = DEFAULT;
    public static final String CONFIG = DEFAULT;
    public static final String defaultContext = DEFAULT;
    public static final String primaryContext = DEFAULT;
    public static final String mainScope = DEFAULT;
    public static final String DESKTOP_PREFS = "launcher_desktop";
    public static final String WALLPAPER_PREFS = "launcher_wallpaper";
    public static final String MOMENT = "launcher_moment";
    public static final String HOROSCOPE = "launcher_horoscope";
    public static final String HOROSCOPE_PREFS = HOROSCOPE;
    public static final String x = HOROSCOPE;
    public static final String SECURITY = "launcher_security";
    public static final String LOCKER = "launcher_locker";
    public static final String SEARCH = "launcher_search";
    public static final String PREFS_FILE_SEARCH = SEARCH;
    public static final String searchPrefs = SEARCH;
    public static final String STATISTICS = "launcher_statistics";
    public static final String CHARGING_PREFS = "launcher_charging";
    public static final String secondaryContext = CHARGING_PREFS;
    public static final String LOTTERY_PREFS = "launcher_lottery";
    public static final String BATTERY_PREFS = "launcher_battery";
    public static final String NOTIFICATION_CLEANER_PREFS = "launcher_notification_cleaner";
    public static final String STORE_NOTIFICATION = NOTIFICATION_CLEANER_PREFS;
    public static final String gameContext = "launcher_game";
    public static final String boostContext = "launcher_boost";
    public static final String STORE_BOOST = boostContext;
    public static final String cleanerContext = "launcher_cleaner";
    public static final String junkContext = "launcher_junk";
    public static final String STORE_JUNK = junkContext;
    public static final String cpuCoolerContext = "launcher_cpu_cooler";
    public static final String promotionPrefs = "launcher_promotion";
    public static final String resultPagePrefs = "launcher_result_page";
    public static final String ATTRIBUTION_PREFS = "launcher_attribution";
    public static final String STORE_REFERRER = ATTRIBUTION_PREFS;
    public static final String SELLING_POINT_PREFS = "launcher_selling_point";
    public static final String WEATHER_PREFS = "launcher_weather";
    public static final String newsScope = "launcher_news";

    public static final String CONFIG_LOAD_FINISHED = "hs.commons.config.CONFIG_LOAD_FINISHED";
    public static final String CONFIG_CHANGED = "hs.commons.config.CONFIG_CHANGED";

    public static boolean debugMode;

    /** The application context, set in attachBaseContext. */
    public static Context context;
    public static Context appContext;
    public static Context applicationContext;
    public static AppContext instance;
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** This process's launch records: the version run before this one, and this one. */
    public static VersionInfo trackedVersion = new VersionInfo();
    public static VersionInfo currentVersion = new VersionInfo();
    static VersionInfo firstVersion = new VersionInfo();

    private static String processName;
    private static Map<String, Object> config;

    /** Versions of one launch: this build's version code and name, and the config version. */
    public static final class VersionInfo {
        public int versionCode;
        public String versionName = "";
        public int version;
        public int sdkVersion;
        public int configVersion;

        VersionInfo() {
        }

        VersionInfo(int versionCode, String versionName, int configVersion) {
            this.versionCode = versionCode;
            this.version = versionCode;
            this.sdkVersion = versionCode;
            this.versionName = versionName == null ? "" : versionName;
            this.configVersion = configVersion;
        }
    }

    /**
     * Set by initAppCloudCore after crash reporting is registered. It keeps that registration to
     * one run per process, and game callbacks read it as their enabled flag.
     */
    public static boolean allProcessesInitialized;

    /**
     * Every flavor check compares the fixed string "launcherHoroscope" with another literal. None
     * of them matches, so each of these checks returns false in this build.
     */
    public static boolean isLauncher() {
        return "launcherHoroscope".equals("launcher");
    }

    public static boolean isSpOrChocolate() {
        return "launcherHoroscope".equals("launcherSP") || "launcherHoroscope".equals("launcherChocolate");
    }

    public static boolean isSp() {
        return "launcherHoroscope".equals("launcherSP");
    }

    public static boolean isChocolate() {
        return "launcherHoroscope".equals("launcherChocolate");
    }

    public static boolean isEmoji() {
        return "launcherHoroscope".equals("launcherEmoji");
    }

    public static boolean isLive() {
        return "launcherHoroscope".equals("launcherLive");
    }

    public static boolean isFlash() {
        return "launcherHoroscope".equals("launcherFlash");
    }

    public static boolean isZmoji() {
        return "launcherHoroscope".equals("launcherZmoji");
    }

    public static boolean isWallpaperOrNut(){
        return "launcherHoroscope".equals("launcherWallpaper") || "launcherHoroscope".equals("launcherNut");
    }

    public static boolean isNut(){
        return "launcherHoroscope".equals("launcherNut");
    }

    /**
     * These two return true unconditionally.
     */
    public static boolean isDefaultEnabled() {
        return true;
    }

    public static boolean isAlwaysEnabled() {
        return true;
    }

    public static boolean isJelly(){
        return "launcherHoroscope".equals("launcherJelly");
    }

    public static boolean isLollipop() { return  "launcherHoroscope".equals("launcherLollipop"); }

    public static boolean isCookie() { return  "launcherHoroscope".equals("launcherCookie"); }

    public static boolean isSecurityOrPowerful(){
        return "launcherHoroscope".equals("launcherSecurity") || "launcherHoroscope".equals("launcherPowerful");
    }

    public static boolean isAllProcessesInitialized() {
        return allProcessesInitialized;
    }

    /**
     * Throws if the application has not been created yet in this process.
     */
    public static void checkInitialized() {
        if (instance == null) {
            throw new IllegalStateException("Not initialized");
        }
    }

    /**
     * Strictly below: version code 226 itself returns false.
     */
    public static boolean isBelowVersion226() {
        return AppContext.trackedVersion.versionCode < 226;
    }

    public static AppContext getAppContext() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    public static AppContext get() {
        return instance;
    }

    public static AppContext getInstance() {
        return instance;
    }

    public static Application getApplication() {
        return instance;
    }

    public static String getProcessName() {
        return processName;
    }

    public static boolean isMainProcess() {
        return context != null && TextUtils.equals(processName, context.getPackageName());
    }

    public static VersionInfo getSdkInfo() {
        return currentVersion;
    }

    public static VersionInfo getLaunchInfo() {
        return currentVersion;
    }

    public static VersionInfo getCurrentVersion() {
        return currentVersion;
    }

    public static VersionInfo getFirstVersion() {
        return firstVersion;
    }

    public static VersionInfo getFirstLaunchInfo() {
        return firstVersion;
    }

    /** The loaded app config (nested maps), empty until onCreate has loaded it. */
    public static Map<String, Object> getConfig() {
        return config == null ? new java.util.HashMap<>() : config;
    }

    /** The asset the app config is read from (the one config the app ships). */
    protected String getConfigFileName() {
        return "config-r.ya";
    }

    protected String currentProcessName() {
        return processName;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
        context = this;
        appContext = this;
        applicationContext = this;
        AppHolder.application = this;
        if (Build.VERSION.SDK_INT >= 28) {
            processName = Application.getProcessName();
        }
        if (TextUtils.isEmpty(processName)) {
            processName = ProcessNameUtils.getProcessName(base);
        }
    }

    /**
     * Records first, last and current versions, loads the app config and starts the session
     * provider. Posts CONFIG_LOAD_FINISHED and CONFIG_CHANGED once the config is read.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        recordVersions();
        loadConfig();
        notifyConfig(CONFIG_LOAD_FINISHED);
    }

    /** (Re)reads the app config from its asset and posts CONFIG_CHANGED. */
    void loadConfig() {
        config = AssetConfigLoader.load(getAssets(), getConfigFileName());
        currentVersion.configVersion = ConfigReader.getInt(0, "ConfigVersion");
        notifyConfig(CONFIG_CHANGED);
    }

    private void recordVersions() {
        int code = 0;
        String name = "";
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            code = info.versionCode;
            name = info.versionName;
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        currentVersion = new VersionInfo(code, name, 0);
        PrefsManager prefs = PrefsManager.getInstance(DEFAULT);
        int first = prefs.getInt("app_first_version_code", -1);
        if (first < 0) {
            first = code;
            prefs.putInt("app_first_version_code", code);
            prefs.putLong("app_first_launch_time", System.currentTimeMillis());
        }
        int last = prefs.getInt("app_last_version_code", code);
        prefs.putInt("app_last_version_code", code);
        firstVersion = new VersionInfo(first, "", 0);
        trackedVersion = new VersionInfo(last, "", 0);
    }

    /** Posts a config event on the bus and as a package broadcast. */
    static void notifyConfig(String event) {
        EventBus.post(event);
        context.sendBroadcast(new Intent(event).setPackage(context.getPackageName()));
    }
}
